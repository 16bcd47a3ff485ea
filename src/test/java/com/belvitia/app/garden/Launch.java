package com.belvitia.app.garden;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvitia.app.garden.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * Starts the app under Robolectric, its host here (README: "Start the app"): the backend stand-in
 * on a free loopback port, then the real Application and manifest, and the launcher MainActivity
 * created and resumed. Saves a picture of the window to target/screen.png and prints the texts on
 * screen. Not a test: run by name only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("garden.baseUrl", server.baseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppDriver.idle(3000);
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to target/screen.png. Texts on screen:");
            for (String text : AppDriver.texts(root)) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
