package com.jalvofen.pheapyonapp.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings shared by every API request.
 */
public class AppConstant {

    /** Base address of the API; every endpoint path is appended to it. A run may point it elsewhere. */
    public static String BASE_URL = "https://videoapp.example/api";

    /** The headers every request sends. */
    public static Map<String, String> getHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        return headers;
    }
}
