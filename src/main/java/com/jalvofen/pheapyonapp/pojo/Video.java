package com.jalvofen.pheapyonapp.pojo;

import java.io.Serializable;

/**
 * One video as the API sends it. It goes into an Intent, so it is Serializable. A playlist shown
 * in the home feed is carried as a Video too, with its first video, end flag and video count set
 * afterwards.
 */
public class Video implements Serializable {

    private int id;
    private String title;
    private String description;
    private String image;
    private String type;
    private String views;
    private String createdAt;
    private String url;
    private int userId;
    private Video video;
    private Boolean end;
    private int count;

    public Video(int id, String title, String description, String image, String type, String views,
                 String createdAt, String url, int userId, Video video) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.type = type;
        this.views = views;
        this.createdAt = createdAt;
        this.url = url;
        this.userId = userId;
        this.video = video;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
