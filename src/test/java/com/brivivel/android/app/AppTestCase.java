/*
 * Base for Robolectric tests that drive the real app against a local EventServer serving files
 * from stubs/server/data. Each test gets a new server before it runs, and the server is stopped
 * after; a test can also restart it with the stock data or with one file replaced. Because the
 * server and the app's background work run on other threads, the helpers poll: they run the paused
 * main looper in short steps, sleep briefly and check a condition, failing after ten seconds. On
 * top of that sit helpers that inject dependencies, start the guide activity, and find and click
 * views by their text.
 */
package com.brivivel.android.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.StartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Observable;
import rx.observers.TestSubscriber;
import server.EventServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in server on the port the settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected EventServer server;

    /**
     * The port is the text after the last colon of server_url, so that string must end in the
     * port: one ending in :8080 gives 8080, while a trailing path makes parseInt throw.
     */
    @Before
    public void startServer() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        server = new EventServer(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)),
                Paths.get("stubs", "server", "data"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves the event afresh: what the app sent before is gone. */
    protected void restartServer() throws Exception {
        server.stop();
        // Reuses the old server's port, which the app's server_url still points to.
        server = new EventServer(server.getPort(), Paths.get("stubs", "server", "data"));
        server.start();
    }

    /** Serves the event again, with one of its data files replaced. */
    protected void restartServerWith(String file, String json) throws Exception {
        server.stop();
        Path data = Files.createTempDirectory("event");
        // The stock files are copied into a new temp directory, so the stock data itself stays
        // unchanged.
        for (File source : Paths.get("stubs", "server", "data").toFile().listFiles()) {
            Files.copy(source.toPath(), data.resolve(source.getName()));
        }
        // Files.write creates the file or truncates an existing one, so the given json replaces a
        // stock file or adds a new one.
        Files.write(data.resolve(file), json.getBytes(StandardCharsets.UTF_8));
        server = new EventServer(server.getPort(), data);
        server.start();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 20 ms and runs what falls due, so delayed main-thread
            // tasks such as debounces make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives the server and app threads time to finish work that the looper
            // then runs.
            sleep(20);
        }
        // Throws AssertionError, which fails the test.
        fail("condition not met in time");
    }

    /** Runs the main looper for a while, for work that settles by itself. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
        // A last idle runs the tasks already due when the loop ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }

    /** The events of the observable, once it has ended. */
    protected static <T> TestSubscriber<T> await(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // Either terminal event ends the wait, and the caller checks which one through the
        // returned subscriber; a stream that never ends fails the test after ten seconds.
        waitFor(() -> !subscriber.getOnCompletedEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        return subscriber;
    }

    /** Fills the object's @Inject fields from the stage the app opens on. */
    protected static <T> T stage(T target) {
        BrivivelApplication app = BrivivelApplication.getApp(RuntimeEnvironment.getApplication());
        // Gets or creates the component for the stage ids named in resources, then injects into
        // target.
        app.getOrCreateAppStageComponent(app.getString(R.string.stage_app_id),
                app.getString(R.string.stage_event_id)).inject(target);
        return target;
    }

    protected static GuideActivity startGuide() {
        // setup() runs create, start and resume and makes the activity visible; the wait then
        // covers the fragment that arrives afterwards.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        waitFor(() -> activity.getCurrentFragment() instanceof StartFragment);
        return activity;
    }

    /** The first shown view whose text contains the given one, or null. */
    protected static View findText(View view, String text) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A substring match; children are searched in order, depth first, so the first match in
        // that order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Waits until the text shows, then clicks the view or the row it lies in. */
    protected static void clickText(Activity activity, String text) {
        waitFor(() -> shows(activity, text));
        View view = findText(activity.getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor with a click listener; it stops at the top view, whose
        // parent is not a View, and clicks that one if no view on the way has a listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static List<String> ids(List<? extends Identifiable> items) {
        List<String> ids = new ArrayList<>();
        for (Identifiable item : items) {
            // Keeps the items' order, so the result can be compared with an expected list
            // directly.
            ids.add(item.getId());
        }
        return ids;
    }
}
