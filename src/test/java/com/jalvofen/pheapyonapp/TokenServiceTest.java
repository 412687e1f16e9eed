/*
 * Checks that TokenService registers a new push token with the API, and that a failed registration
 * shows message_1 as a toast.
 */
package com.jalvofen.pheapyonapp;

import static org.junit.Assert.assertEquals;

import com.jalvofen.pheapyonapp.service.TokenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class TokenServiceTest {

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        StubApiServer server = AppDriver.startServer();
        Robolectric.buildService(TokenService.class).create().get().onNewToken("token-1");

        // Volley sends the token on its own threads, so the test polls the stub's token map for up
        // to 10 s.
        AppDriver.idleUntil(() -> server.tokens.containsKey("token-1"));
        assertEquals("android", server.tokens.get("token-1"));
        server.stop();
    }

    @Test
    public void serverDownShowsMessage1() throws Exception {
        // Stopping the server at once leaves BASE_URL pointing at a closed port, so the request
        // fails.
        AppDriver.startServer().stop();
        Robolectric.buildService(TokenService.class).create().get().onNewToken("token-2");

        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_1), ShadowToast.getTextOfLatestToast());
    }
}
