/*
 * Tests the timeline feed: the order of items and the post hidden by moderators, opening a post,
 * sending posts with text or a photo, keeping failed posts in a strip where they are retried or
 * dropped, reporting poll and ad views only once, and the filter that decides which items are
 * hidden. openTimeline opens the feed from the start screen and returns once its adapter has
 * items. Most tests log in through SocialProvider before starting the guide so that posting works,
 * and stop the server to make a send fail.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivivel.android.app.AppTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.PostTimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.CustomStore;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.inject.Inject;

import rx.observers.TestSubscriber;
import timber.log.Timber;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimelineTest extends AppTestCase {

    static class Deps {
        @Inject SocialProvider socialProvider;
    }

    private static TimeLineFragment openTimeline(GuideActivity activity) {
        activity.findViewById(R.id.start_timeline).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof TimeLineFragment);
        TimeLineFragment timeline = (TimeLineFragment) activity.getCurrentFragment();
        waitFor(() -> timeline.mTimeLineAdapter.getItemCount() > 0);
        return timeline;
    }

    @Test
    public void feedShowsTheEventsPostsUnderItsCard() {
        GuideActivity activity = startGuide();
        TimeLineFragment timeline = openTimeline(activity);

        // Newest first; the post the moderators hid is left out.
        assertEquals(Arrays.asList("6", "5", "3", "2", "1"), ids(timeline.mTimeLineAdapter.getItems()));
        assertTrue(shows(activity, "Brivivel Summit 2026"));
        // The toolbar shows the feed's own title, while the event name appears in the card above
        // the posts.
        assertEquals("Summit buzz", activity.getToolbar().getTitle().toString());

        clickText(activity, "See you in Room B");
        waitFor(() -> activity.getCurrentFragment() instanceof PostDetailsFragment);
        waitFor(() -> shows(activity, "Ana Ribeiro"));
    }

    @Test
    public void signedInPostAppearsAndAFailedOneCanBeRetriedOrDropped() throws Exception {
        await(stage(new Deps()).socialProvider.login(null, null, "Eva Lima", "eva@test"));
        GuideActivity activity = startGuide();
        TimeLineFragment timeline = openTimeline(activity);

        activity.findViewById(R.id.message_send_layout).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof SendMessageFragment);
        ((EditText) activity.findViewById(R.id.message_text)).setText("Hello from Eva");
        activity.findViewById(R.id.message_send).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof TimeLineFragment);
        // The sent post must appear as item 0, the newest in the feed.
        waitFor(() -> "Hello from Eva".equals(((AbstractTimeLineContentItem) ((TimeLineFragment) activity
                .getCurrentFragment()).mTimeLineAdapter.getItem(0)).text));

        // With the server stopped, the send fails and the text is expected on screen in the failed
        // strip instead.
        server.stop();
        activity.findViewById(R.id.message_send_layout).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof SendMessageFragment);
        ((EditText) activity.findViewById(R.id.message_text)).setText("Lost in the network");
        activity.findViewById(R.id.message_send).performClick();
        waitFor(() -> shows(activity, "Lost in the network"));

        // Retried against a server that is back: the post goes out and leaves the strip.
        restartServer();
        await(stage(new Deps()).socialProvider.login(null, null, "Eva Lima", "eva@test"));
        TimeLineFragment current = (TimeLineFragment) activity.getCurrentFragment();
        // The posted stream is subscribed to before the retry click, so the emission for the
        // retried post is caught.
        TestSubscriber<PostTimeLineItem> posted = new TestSubscriber<>();
        current.localTimelineManager.getPosted().subscribe(posted);
        // Clicking the failed entry retries it against the restarted server.
        clickText(activity, "Lost in the network");
        waitFor(() -> !posted.getOnNextEvents().isEmpty());
        assertEquals("Lost in the network", posted.getOnNextEvents().get(0).text);
        // A retry that succeeds removes its entry from the failed strip.
        assertEquals(0, current.mFailedPostsLayout.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsPickedPreviewedAndPostedWithItsPost() throws Exception {
        await(stage(new Deps()).socialProvider.login(null, null, "Eva Lima", "eva@test"));
        GuideActivity activity = startGuide();
        openTimeline(activity);
        // An 8x8 JPEG in a temp file serves as the picked photo.
        File image = File.createTempFile("picked", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", image);

        // The photo button starts PhotoActivity for a result, and PhotoActivity in turn starts a
        // picker for a result. The test answers the inner request with the file uri, then hands
        // the picker's result code and intent back to the guide, acting out both steps by hand.
        activity.findViewById(R.id.send_photo_button).performClick();
        ShadowActivity.IntentForResult toPhoto = shadowOf(activity).getNextStartedActivityForResult();
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, toPhoto.intent).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(activity).receiveResult(toPhoto.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        waitFor(() -> activity.getCurrentFragment() instanceof SendMessageFragment);
        // A drawable in the preview shows that the picked uri was loaded into the compose screen.
        assertNotNull(((ImageView) activity.findViewById(R.id.message_photo)).getDrawable());

        ((EditText) activity.findViewById(R.id.message_text)).setText("Our stand");
        activity.findViewById(R.id.message_send).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof TimeLineFragment);
        TimeLineFragment timeline = (TimeLineFragment) activity.getCurrentFragment();
        waitFor(() -> "Our stand".equals(((PostTimeLineItem) timeline.mTimeLineAdapter.getItem(0)).text));
        // The post's photo field holds a url the server serves; reading one byte from it shows
        // that the upload arrived.
        try (InputStream served = new URL(((PostTimeLineItem) timeline.mTimeLineAdapter.getItem(0)).photo)
                .openStream()) {
            assertTrue(served.read() >= 0);
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void pollAndAdInViewAreReportedOnceThroughARefresh() {
        List<String> reports = new ArrayList<>();
        // Records only analytics messages for the two view events; split(" ")[1] keeps the event
        // name, so "analytics: view_ad" with anything after it is stored as "view_ad".
        Timber.Tree recorder = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("analytics: view_quick_poll") || message.startsWith("analytics: view_ad")) {
                    reports.add(message.split(" ")[1]);
                }
            }
        };
        Timber.plant(recorder);
        try {
            TimeLineFragment timeline = openTimeline(startGuide());
            // After the first layout, one report each is expected for the poll and the ad.
            waitFor(() -> reports.size() == 2);
            Object poll = timeline.mTimeLineAdapter.getItem(1);
            Object ad = timeline.mTimeLineAdapter.getItem(3);
            // updateViewportOnScroll(0) refreshes the feed and replaces items 1 and 3 with new
            // objects, which the wait detects by identity.
            timeline.updateViewportOnScroll(0);
            waitFor(() -> timeline.mTimeLineAdapter.getItem(1) != poll && timeline.mTimeLineAdapter.getItem(3) != ad);
            // A scroll update after the refresh checks the viewport again; the replaced poll and
            // ad must not be reported a second time, so each count stays at 1.
            timeline.scrollUpdates.onNext(null);
            settle(1000);
            assertEquals(1, Collections.frequency(reports, "view_ad"));
            assertEquals(1, Collections.frequency(reports, "view_quick_poll"));
        } finally {
            // The recorder is removed in finally so it does not keep collecting logs in later
            // tests.
            Timber.uproot(recorder);
        }
    }

    @Test
    public void failedPostIsDroppedWithItsCancelButton() {
        await(stage(new Deps()).socialProvider.login(null, null, "Eva Lima", "eva@test"));
        GuideActivity activity = startGuide();
        TimeLineFragment timeline = openTimeline(activity);
        server.stop();
        // With the server down, a post sent straight through the manager ends up as one entry in
        // the failed strip.
        timeline.localTimelineManager.post("Never sent", null);
        waitFor(() -> timeline.mFailedPostsLayout.getChildCount() == 1);
        // The entry's cancel button drops the post, leaving the strip empty.
        timeline.mFailedPostsLayout.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> timeline.mFailedPostsLayout.getChildCount() == 0);
    }

    @Test
    public void hiddenItemsAreThoseTheUserHidOrTheModeratorsHidFromOthers() {
        // Uses a plain preferences file, so this check needs neither the app screens nor the
        // server.
        CustomStore store = new CustomStore(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", 0));
        PostTimeLineItem mine = post("1", "me", true);
        PostTimeLineItem moderated = post("2", "other", true);
        PostTimeLineItem hiddenByMe = post("3", "other", false);
        PostTimeLineItem plain = post("4", "other", false);
        // Hiding "3" in the store marks it as hidden by the user, independent of the moderator
        // flag.
        store.hide("3");

        List<TimeLineItem> all = Arrays.asList(mine, moderated, hiddenByMe, plain);
        // For user "me": post 1 is moderated but written by me, so it stays; post 2 is moderated
        // and written by someone else, so it is dropped; post 3 is hidden in the store; post 4
        // stays. With no user, post 1 is dropped as well, since no one is its author.
        assertEquals(Arrays.asList("1", "4"), ids(TimeLineAgregator.filterHidden(all, "me", store)));
        assertEquals(Arrays.asList("4"), ids(TimeLineAgregator.filterHidden(all, null, store)));
    }

    /**
     * Builds a post with only the id, the author and the moderator hidden flag set.
     */
    private static PostTimeLineItem post(String id, String author, boolean hidden) {
        PostTimeLineItem post = new PostTimeLineItem();
        post.id = id;
        post.authorId = author;
        post.hidden = hidden;
        return post;
    }
}
