package com.jalvofen.pheapyonapp.pojo;

import java.util.ArrayList;

/**
 * One row of the home feed: a title and the videos shown side by side in it.
 */
public class VerticalModel {

    private String title;
    private ArrayList<Video> arrayList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Video> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<Video> arrayList) {
        this.arrayList = arrayList;
    }
}
