/*
 * Firebase calls onNewToken when the device's push token changes; each token goes through a fresh
 * ApiCall, and TokenServiceTest sees it arrive at /nt/subscribe tagged android.
 */
package com.jalvofen.pheapyonapp.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jalvofen.pheapyonapp.helper.ApiCall;

/**
 * Sends each new push token to the server.
 */
public class TokenService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        new ApiCall().sendRegistrationToServer(this, token);
    }
}
