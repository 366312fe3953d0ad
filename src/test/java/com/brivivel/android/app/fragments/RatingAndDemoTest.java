/*
 * Covers rating a session from its details page, and the demo request form. openSession builds a
 * minimal Session, launches the modal activity on its details fragment and opens the rating
 * fragment. The rating test submits, syncs the stored briefcases to read back the stars, then
 * reopens the form to see the saved values. The demo test logs in first so the form opens filled
 * in, then sends once with the server up and once with it stopped.
 */
package com.brivivel.android.app.fragments;

import android.widget.EditText;
import android.widget.RatingBar;

import com.brivivel.android.app.AppTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.guide.ItemDetailsFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.RatingBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.SocialProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import javax.inject.Inject;

import static org.junit.Assert.assertEquals;

public class RatingAndDemoTest extends AppTestCase {

    static class Deps {
        @Inject BriefcaseHelper briefcaseHelper;
        @Inject SocialProvider socialProvider;
    }

    private static ModalEventActivity openSession(GuideActivity guide) {
        // Only id, featureId and title are set, which is all the details and rating screens here
        // need.
        Session session = new Session();
        session.id = "s1";
        session.featureId = "schedule";
        session.title = "Opening keynote";
        // The intent is built from the running guide, so startGuide must have run before this
        // helper.
        ModalEventActivity modal = Robolectric.buildActivity(ModalEventActivity.class, ModalEventActivity.intent(
                guide, guide.appId, guide.eventId, ItemDetailsFragment.newInstance("Schedule", session))).setup().get();
        waitFor(() -> modal.getCurrentFragment() instanceof ItemDetailsFragment);
        modal.findViewById(R.id.details_rate).performClick();
        waitFor(() -> modal.getCurrentFragment() instanceof RatingFragment);
        return modal;
    }

    @Test
    public void ratingIsSentAndShownAgain() {
        GuideActivity guide = startGuide();
        ModalEventActivity modal = openSession(guide);
        ((RatingBar) modal.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) modal.findViewById(R.id.rating_comment)).setText("Inspiring");
        modal.findViewById(R.id.rating_submit).performClick();
        waitFor(() -> modal.getCurrentFragment() instanceof ItemDetailsFragment);

        // The first briefcase returned by sync() is taken as the rating just sent, and its stars
        // must equal the 4 that was set.
        List<Briefcase> onServer = await(stage(new Deps()).briefcaseHelper.sync()).getOnNextEvents().get(0);
        assertEquals(4, ((RatingBriefcase) onServer.get(0)).attrs.stars);

        modal.findViewById(R.id.details_rate).performClick();
        waitFor(() -> modal.getCurrentFragment() instanceof RatingFragment);
        // Reopening the form must bring back both the saved stars and the comment.
        waitFor(() -> ((RatingBar) modal.findViewById(R.id.rating_bar)).getRating() == 4);
        assertEquals("Inspiring", ((EditText) modal.findViewById(R.id.rating_comment)).getText().toString());
    }

    @Test
    public void demoRequestIsFilledFromTheBadgeAndSaysWhetherItWasSent() {
        // Logging in with an email before the guide starts is what the form uses to fill its
        // company field, which the next wait expects.
        await(stage(new Deps()).socialProvider.login(null, null, "", "ana@eventful.test"));
        GuideActivity guide = startGuide();
        guide.findViewById(R.id.start_powered_by).performClick();
        waitFor(() -> guide.getCurrentFragment() instanceof PoweredByBrivivelFragment);
        waitFor(() -> "Eventful".equals(((EditText) guide.findViewById(R.id.demo_company)).getText().toString()));

        guide.findViewById(R.id.request_demo).performClick();
        waitFor(() -> shows(guide, "Thank you, your request was sent."));
        // The server keeps the demo requests it receives, so the email sent can be checked on its
        // side.
        assertEquals("ana@eventful.test", server.getDemoRequests().get(0).get("email").asText());

        // Stopping the server makes the second request fail, which must show the failure text
        // instead of the thank-you.
        server.stop();
        settle(100);
        guide.findViewById(R.id.request_demo).performClick();
        waitFor(() -> shows(guide, "The request could not be sent."));
    }
}
