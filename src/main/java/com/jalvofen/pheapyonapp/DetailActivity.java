/*
 * Reads the Video passed in the starting Intent, fills the title, description, view count and date
 * views, and starts the video playing with standard media controls. The result is set inside
 * onCreate, so the caller receives the incremented view count and the list position however the
 * screen is later closed.
 */
package com.jalvofen.pheapyonapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvofen.pheapyonapp.pojo.Video;

/**
 * Shows the video given as "item" and plays it. Its result gives back the "position" it was given
 * and "view", the video's views counting this one.
 */
public class DetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Video video = (Video) getIntent().getSerializableExtra("item");
        // getViews must hold a decimal integer, or parseInt throws NumberFormatException; views
        // "41" is shown and returned as 42.
        int view = Integer.parseInt(video.getViews()) + 1;

        setTitle(video.getTitle());
        ((TextView) findViewById(R.id.title)).setText(video.getTitle());
        ((TextView) findViewById(R.id.description)).setText(video.getDescription());
        ((TextView) findViewById(R.id.views)).setText(getString(R.string.views, Integer.toString(view)));
        ((TextView) findViewById(R.id.date)).setText(video.getCreatedAt());

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(video.getUrl());
        videoView.start();

        Intent data = new Intent();
        data.putExtra("view", view);
        // Falls back to 0 when the starter passed no position.
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_OK, data);
    }
}
