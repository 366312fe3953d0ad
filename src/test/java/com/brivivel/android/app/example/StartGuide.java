/*
 * Launches the app under Robolectric against an event server started locally, opens one entry of
 * the start screen, prints every visible text and saves a PNG of the window. The server port is
 * read from the app's server_url string, so the app and the server agree, and the server is
 * stopped in the finally block whatever happens. runLooper advances the main looper in small steps
 * between actions, and printTexts walks the view tree depth-first.
 */
package com.brivivel.android.app.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import server.EventServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app the way a user does, as the host would. It serves the event from the
 * stand-in server, launches GuideActivity, opens the screen named by -Dscreen (an id of the start
 * screen's entries, start_timeline by default), prints the texts on screen and saves a picture of
 * the window to target/guide.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGuide {

    @Test
    public void run() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // The port is the text after the last colon of server_url; for example, a url ending in
        // ":8080" gives port 8080. The url therefore has to end with the port number, or parseInt
        // throws.
        EventServer server = new EventServer(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)),
                Paths.get("stubs", "server", "data"));
        server.start();
        try {
            // setup() takes the activity through create, start and resume, so the start screen
            // exists before the looper is run.
            GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
            runLooper(1000);
            String screen = System.getProperty("screen", "start_timeline");
            // getIdentifier turns the -Dscreen name into a view id at runtime; for a name the app
            // does not define, it returns 0.
            activity.findViewById(activity.getResources().getIdentifier(screen, "id", activity.getPackageName()))
                    .performClick();
            runLooper(3000);

            View window = activity.getWindow().getDecorView();
            printTexts(window);
            // The bitmap takes the laid-out size of the decor view, and the NATIVE graphics mode
            // on the class is what lets draw put real pixels into it.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/guide.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Alternates moving the main looper forward by 50 ms with sleeping 50 ms of real time, so both
     * scheduled main-thread work and background threads get time; 1000 ms means 20 rounds.
     */
    private static void runLooper(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Returns at once for a view that is not VISIBLE, which skips its whole subtree; TextViews
     * with empty text are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
