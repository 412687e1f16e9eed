/*
 * Holds one playlist's fields plus the first video that PlayListAdapter shows under it. Only the
 * title, the video count and that video are read back.
 */
package com.jalvofen.pheapyonapp.pojo;

/**
 * One playlist as the API sends it, with its first video set afterwards.
 */
public class PlayList {

    private int id;
    private String title;
    private String image;
    private Boolean end;
    private int videoCount;
    /**
     * Null until setVideo is called, and PlayListAdapter reads it without a check.
     */
    private Video video;

    public PlayList(int id, String title, String image, Boolean end, int videoCount) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.end = end;
        this.videoCount = videoCount;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
