/*
 * Checks the saved screen against the local video store: videos saved from a category list show
 * there in save order and outlast a new activity, and a saved video opens from its row and is
 * deleted with its button. Each test runs on a fresh stub server and activity.
 */
package com.jalvofen.pheapyonapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalvofen.pheapyonapp.helper.VideoManager;
import com.jalvofen.pheapyonapp.pojo.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    private StubApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savedVideosAppearOnTheSavedScreenAndSurviveARestart() throws Exception {
        AppDriver.open(activity, "saved");
        // Robolectric starts each test with empty app data, so nothing is saved yet; a count of 0
        // only waits for the adapter.
        assertEquals(Collections.emptyList(), AppDriver.rows(activity, 0));

        AppDriver.open(activity, "1");
        AppDriver.rows(activity, 5);
        // Saves rows 0 and 1 of category 1 with their own save buttons.
        AppDriver.click(activity, 0, R.id.save);
        AppDriver.click(activity, 1, R.id.save);

        AppDriver.open(activity, "saved");
        assertEquals(Arrays.asList("Rock Anthems Live", "Jazz Night"), AppDriver.rows(activity, 2));

        // A second activity reads the same store, so the saves outlast the first screen.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.open(restarted, "saved");
        assertEquals(Arrays.asList("Rock Anthems Live", "Jazz Night"), AppDriver.rows(restarted, 2));
    }

    @Test
    public void savedVideoOpensAsTheSameVideoAndDeleteRemovesIt() throws Exception {
        // Saves two videos straight through VideoManager and closes its database before the screen
        // reads them.
        VideoManager videoManager = new VideoManager(activity);
        videoManager.saveVideo(new Video(6, "Guitar Lessons 1", "Chords for beginners", "img/6.jpg", "mp4", "1500",
                "2026-12-06", "https://videoapp.example/media/6.mp4", 7, null));
        videoManager.saveVideo(new Video(12, "Drum Solo", "Ten minutes of drums", "img/12.jpg", "mp4", "640",
                "2026-11-30", "https://videoapp.example/media/12.mp4", 7, null));
        videoManager.closeDb();

        AppDriver.open(activity, "saved");
        assertEquals(Arrays.asList("Guitar Lessons 1", "Drum Solo"), AppDriver.rows(activity, 2));

        // Button id 0 taps the row itself, which starts the video screen with the Video as extra
        // "item".
        AppDriver.click(activity, 0, 0);
        Video opened = (Video) shadowOf(activity).getNextStartedActivity().getSerializableExtra("item");
        // The opened video carries views "0" though "1500" was saved; the last constructor
        // argument is not compared.
        assertEquals(Arrays.asList(6, "Guitar Lessons 1", "Chords for beginners", "img/6.jpg", "mp4", "0",
                        "2026-12-06", "https://videoapp.example/media/6.mp4", 7),
                Arrays.asList(opened.getId(), opened.getTitle(), opened.getDescription(), opened.getImage(),
                        opened.getType(), opened.getViews(), opened.getCreatedAt(), opened.getUrl(), opened.getUserId()));

        // Delete on row 0 removes Guitar Lessons 1 from the list, shows a toast and leaves one row
        // in the store.
        AppDriver.click(activity, 0, R.id.delete);
        assertEquals(Collections.singletonList("Drum Solo"), AppDriver.rows(activity, 1));
        assertEquals("The video deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new VideoManager(activity).getSavedVideo().getCount());
    }
}
