/*
 * Checks the video lists fed by StubApiServer: search and category results, paging by scroll until
 * the server runs out, pull-to-refresh, the view count a closed video sends back, and the error
 * handling when the server is down or replies with a status other than ok.
 */
package com.jalvofen.pheapyonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    private StubApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each test starts once the home screen holds its six rows.
        AppDriver.rows(activity, 6);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchListsExactlyTheMatchingVideos() throws Exception {
        // The search text reaches the stub as q, matched against title or description ignoring
        // case; exactly these three match.
        AppDriver.open(activity, "rock");

        assertEquals(Arrays.asList("Rock Anthems Live | 120 views", "Guitar Lessons 1 | 1500 views",
                "Punk Rock History | 88 views"), AppDriver.rows(activity, 3));
    }

    @Test
    public void categoryListsItsVideos() throws Exception {
        AppDriver.open(activity, "2");

        assertEquals(Arrays.asList("Cup Final Highlights | 980 views", "Marathon Finish | 77 views",
                "Tennis Masterclass | 260 views"), AppDriver.rows(activity, 3));
    }

    @Test
    public void scrollAppendsNextPagesUntilTheEndAndRefreshReloadsPageOne() throws Exception {
        AppDriver.open(activity, "1");
        // Category 1 has seven videos: page one shows five, and the scroll fetches the remaining
        // two.
        assertEquals(5, AppDriver.rows(activity, 5).size());

        AppDriver.scrollToBottom(activity);
        List<String> rows = AppDriver.rows(activity, 7);
        assertEquals(Arrays.asList("Folk Songs | 51 views", "Drum Solo | 640 views"), rows.subList(5, 7));

        // Past the end the server sends no items; a further scroll adds nothing.
        AppDriver.scrollToBottom(activity);
        long end = System.currentTimeMillis() + 1000;
        // The condition is only a timer: this keeps looping and idling for one second so a stray
        // page would have time to arrive.
        AppDriver.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(7, AppDriver.rows(activity, 7).size());

        ((SwipeRefreshLayout.OnRefreshListener) AppDriver.shown(activity)).onRefresh();
        assertEquals(5, AppDriver.rows(activity, 5).size());
    }

    @Test
    public void openedVideoShowsAndItsViewCountReachesOnlyItsRow() throws Exception {
        AppDriver.open(activity, "rock");
        AppDriver.rows(activity, 3);

        // Tapping row 1 starts DetailActivity for a result; the test builds it from that same
        // intent.
        AppDriver.click(activity, 1, 0);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(DetailActivity.class, request).setup().get();
        assertEquals("Guitar Lessons 1", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        detail.finish();

        // Hands the detail screen's result back; its view count raises only row 1, from 1500 to
        // 1501.
        shadowOf(activity).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        AppDriver.idle();
        List<String> rows = AppDriver.rows(activity, 3);
        assertEquals(Arrays.asList("Rock Anthems Live | 120 views", "Guitar Lessons 1 | 1501 views",
                "Punk Rock History | 88 views"), rows);

        // A result without a view count changes nothing.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("position", 0));
        AppDriver.idle();
        assertEquals(rows, AppDriver.rows(activity, 3));
    }

    @Test
    public void serverDownShowsMessage1() throws Exception {
        server.stop();
        // With the server stopped the category request fails, and the screen toasts message_1.
        AppDriver.open(activity, "1");

        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.message_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusOtherThanOkStopsTheSpinner() throws Exception {
        // Every reply now carries status error; the list must still stop refreshing, and idleUntil
        // returns false on its 10 s timeout, failing the test.
        server.status = "error";
        AppDriver.open(activity, "1");

        assertTrue(AppDriver.idleUntil(() -> !((SwipeRefreshLayout) AppDriver.list(activity).getParent()).isRefreshing()));
    }
}
