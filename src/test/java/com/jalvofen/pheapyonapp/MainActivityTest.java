/*
 * Runs MainActivity on a fresh StubApiServer per test through AppDriver and checks what home and
 * playlists list after load, scroll and refresh, and the analytics hits each screen sends.
 */
package com.jalvofen.pheapyonapp;

import static org.junit.Assert.assertEquals;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must start first: startServer sets AppConstant.BASE_URL, which the activity
        // needs for its first requests.
        server = AppDriver.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsOnHomeFilledFromServer() throws Exception {
        List<String> rows = AppDriver.rows(activity, 6);

        assertEquals(6, rows.size());
        // Video rows wrap a nested list, hence the brackets.
        assertEquals("[Rock Anthems Live | 120 views]", rows.get(1));
    }

    @Test
    public void homeShowsPlaylistRowThenLatestVideosAndAppendsOnScroll() throws Exception {
        List<String> rows = AppDriver.rows(activity, 6);
        // Row 0 is the playlist row: a caption plus a nested list of page one's five playlists.
        assertEquals("New playlist | [Best of Rock, Sports Week, News Digest, Live Music, Learn Guitar]", rows.get(0));
        assertEquals("[Marathon Finish | 77 views]", rows.get(5));

        // Scrolling to the bottom requests the next page; the stub serves five per page, so 6 rows
        // become 11 and row 6 is page two's first video.
        AppDriver.scrollToBottom(activity);
        rows = AppDriver.rows(activity, 11);
        assertEquals(11, rows.size());
        assertEquals("[Guitar Lessons 1 | 1500 views]", rows.get(6));
    }

    @Test
    public void playlistsListsFirstPageAppendsOnScrollAndReloadsOnRefresh() throws Exception {
        AppDriver.open(activity, "playlists");
        List<String> rows = AppDriver.rows(activity, 5);
        assertEquals(5, rows.size());
        assertEquals("Best of Rock | 3 videos | Rock Anthems Live", rows.get(0));

        AppDriver.scrollToBottom(activity);
        rows = AppDriver.rows(activity, 7);
        assertEquals(Arrays.asList("Winter Evenings | 2 videos | Choir at Christmas", "Rhythm | 2 videos | Drum Solo"),
                rows.subList(5, 7));

        ((SwipeRefreshLayout.OnRefreshListener) AppDriver.shown(activity)).onRefresh();
        // After the refresh the appended page is gone: page one is reloaded, so 7 rows fall back
        // to 5.
        assertEquals(5, AppDriver.rows(activity, 5).size());
    }

    @Test
    public void eachScreenSendsItsScreenViewAndActionEvent() throws Exception {
        // HashMap order is unspecified, so screens open in any order; each check looks only at the
        // latest two hits.
        Map<String, String> screens = new HashMap<String, String>();
        screens.put("playlists", "Playlists Screen");
        screens.put("saved", "Saved Screen");
        screens.put("1", "Videos Category Screen");
        screens.put("rock", "Search Screen");
        assertTracked("Home Screen");
        for (Map.Entry<String, String> screen : screens.entrySet()) {
            AppDriver.open(activity, screen.getKey());
            assertTracked(screen.getValue());
        }
    }

    private void assertTracked(String screen) {
        List<Map<String, String>> hits = ((JalvofenApplication) activity.getApplication()).getDefaultTracker().getHits();
        // Opening a screen must send a screen view, then an Action event named after the screen,
        // and nothing after them.
        Map<String, String> view = hits.get(hits.size() - 2);
        Map<String, String> event = hits.get(hits.size() - 1);
        assertEquals(Arrays.asList("screenview", screen), Arrays.asList(view.get("type"), view.get("screen")));
        assertEquals(Arrays.asList("event", "Action", screen), Arrays.asList(event.get("type"), event.get("category"), event.get("action")));
    }
}
