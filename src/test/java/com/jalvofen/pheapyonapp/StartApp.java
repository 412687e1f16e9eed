package com.jalvofen.pheapyonapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubApiServer;

/**
 * The start: runs the stub API server and MainActivity under Robolectric, opens the screen named
 * by -Dscreen (home, playlists, saved, a category id, or a search query), prints its rows and
 * saves a screenshot to target/screen.png. Not a test; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "home");
        StubApiServer server = AppDriver.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.open(activity, screen);

        System.out.println("Screen: " + screen);
        for (String row : AppDriver.rows(activity, 0)) {
            System.out.println("  " + row);
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        server.stop();
    }
}
