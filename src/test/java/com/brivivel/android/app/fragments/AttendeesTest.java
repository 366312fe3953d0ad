/*
 * Exercises the attendees screen: which attendees are listed, the chosen sort order and whether it
 * is kept, the hub settings that limit sorting and precreated profiles, the tag list, the empty
 * state, and the profile page with its network links and contact export. Before starting the
 * guide, a test can replace a served JSON file through restartServerWith. openAttendees goes there
 * from the start screen and returns once either the list or the empty text is on screen. shown
 * then reads the rows back from the adapter in order.
 */
package com.brivivel.android.app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brivivel.android.app.AppTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.model.attendee.Attendee;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendeesTest extends AppTestCase {

    /**
     * Template for the hub settings; the two %s take the showLeaderboard and
     * showPrecreatedProfiles values in that order. For example, format(HUB, "false", "true") turns
     * the leaderboard off and precreated profiles on.
     */
    private static final String HUB = "{\"summit-2026\": {\"showLeaderboard\": %s, \"showPrecreatedProfiles\": %s,"
            + " \"hideProfileCompany\": true, \"leaderboard\": {\"post\": 5}}}";

    private static AttendeeFragment openAttendees(GuideActivity activity) {
        waitFor(() -> activity.findViewById(R.id.start_attendees) != null);
        activity.findViewById(R.id.start_attendees).performClick();
        // && binds tighter than ||, so the wait ends either when the fragment's views are bound
        // and the list is shown, or when the empty text is up; this lets the empty-event test use
        // the same helper.
        waitFor(() -> activity.getCurrentFragment() instanceof AttendeeFragment
                && ((AttendeeFragment) activity.getCurrentFragment()).mProgressLayout != null
                && activity.findViewById(R.id.fragment_attendee_list_recyclerview).isShown()
                || shows(activity, "No one has signed up yet."));
        return (AttendeeFragment) activity.getCurrentFragment();
    }

    /** The attendees in the rows of the list, in their order. */
    private static List<Attendee> shown(AttendeeFragment fragment) {
        return shown(fragment.mRecyclerView);
    }

    /**
     * Waits for at least one row before reading, so it only suits lists that receive rows. Adapter
     * items that are not Attendee are skipped, so the result can be shorter than getItemCount.
     */
    private static List<Attendee> shown(RecyclerView list) {
        AttendeeAdapter adapter = (AttendeeAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        List<Attendee> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof Attendee) {
                rows.add((Attendee) adapter.getItem(i));
            }
        }
        return rows;
    }

    /**
     * Opens the sort menu and clicks the dialog entry whose text equals order. Both waits are
     * needed because the dialog and its entries appear only after the click.
     */
    private static void sortBy(GuideActivity activity, String order) {
        shadowOf(activity).clickMenuItem(R.id.sort_by);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> findText(dialog.getWindow().getDecorView(), order) != null);
        findText(dialog.getWindow().getDecorView(), order).performClick();
    }

    @Test
    public void listShowsNamedAttendeesAndTheChosenOrderIsKept() {
        GuideActivity activity = startGuide();
        AttendeeFragment attendees = openAttendees(activity);
        // Not banned, with a name, and not precreated while the hub hides those.
        assertEquals(Arrays.asList("a1", "a2"), ids(shown(attendees)));
        waitFor(() -> shows(activity, "A") && shows(activity, "12 points"));

        // Sorting by points brings up the hint about earning points, which the later steps rely
        // on.
        sortBy(activity, "Points");
        waitFor(() -> shows(activity, "See how to earn points"));
        // Going back to the start screen and reopening creates a new fragment, which must still
        // use the points order, with a2 now above a1.
        activity.onStartFragmentClick();
        AttendeeFragment reopened = openAttendees(activity);
        waitFor(() -> ids(shown(reopened)).equals(Arrays.asList("a2", "a1")));

        // The points hint closes for good.
        waitFor(() -> shows(activity, "See how to earn points"));
        // Closing the hint must last: after reopening and settling, the hint is still absent.
        activity.findViewById(R.id.inform_close).performClick();
        activity.onStartFragmentClick();
        openAttendees(activity);
        settle(500);
        assertFalse(shows(activity, "See how to earn points"));
    }

    @Test
    public void sortTheHubForbidsFallsBackToNameAndPrecreatedShowWhenAllowed() throws Exception {
        // With the leaderboard off, sorting by points is not allowed; precreated profiles are
        // allowed, so a3 joins the list.
        restartServerWith("hub.json", String.format(HUB, "false", "true"));
        GuideActivity activity = startGuide();
        // The forbidden choice, index 2, is stored before the screen opens; commit writes it
        // synchronously, so the fragment reads it when it opens.
        activity.getAppStageComponent().getSharedPreferences().edit()
                .putInt("selected_attendee_filter", 2).commit();
        AttendeeFragment attendees = openAttendees(activity);
        waitFor(() -> ids(shown(attendees)).equals(Arrays.asList("a1", "a2", "a3")));
        // The forbidden choice is written back as 0 in the preferences, not just ignored for this
        // display.
        assertEquals(0, activity.getAppStageComponent().getSharedPreferences().getInt("selected_attendee_filter", -1));
        assertFalse(shows(activity, "points"));
    }

    @Test
    public void tagListShowsOnlyAttendeesTheListWould() throws Exception {
        // Every served attendee has the same tag, but a3 is precreated and a4 is banned; only a1
        // is expected in the tag list.
        restartServerWith("attendees.json", "{\"summit-2026\": ["
                + "{\"id\": \"a1\", \"profileId\": \"p1\", \"tags\": [\"speaker\"]},"
                + "{\"id\": \"a3\", \"profileId\": \"p3\", \"precreated\": true, \"tags\": [\"speaker\"]},"
                + "{\"id\": \"a4\", \"profileId\": \"p4\", \"banned\": true, \"tags\": [\"speaker\"]},"
                + "{\"id\": \"a5\", \"profileId\": \"p5\", \"tags\": [\"speaker\"]}]}");
        GuideActivity activity = startGuide();
        openAttendees(activity);
        // The filter menu opens the tag list fragment, whose RecyclerView is read with the same
        // shown helper, so it must use an AttendeeAdapter too.
        shadowOf(activity).clickMenuItem(R.id.menu_filter);
        waitFor(() -> activity.getCurrentFragment() instanceof AttendeeFilteredListFragment);
        assertEquals(Arrays.asList("a1"), ids(shown((RecyclerView) activity.findViewById(R.id.filter_list))));
    }

    @Test
    public void emptyEventOffersSigningUp() throws Exception {
        // An empty attendee array for the event produces the empty state with its sign-up button.
        restartServerWith("attendees.json", "{\"summit-2026\": []}");
        GuideActivity activity = startGuide();
        openAttendees(activity);
        waitFor(() -> shows(activity, "No one has signed up yet."));
        activity.findViewById(R.id.fragment_attendee_sign_up_button).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof SocialButtonsFragment);
    }

    @Test
    public void profileLinksItsNetworksAndSavesAContactWithTheFieldsShown() {
        GuideActivity activity = startGuide();
        AttendeeFragment attendees = openAttendees(activity);
        // Called only to wait until the rows exist before a name is clicked.
        shown(attendees);
        clickText(activity, "Ana Ribeiro");
        waitFor(() -> activity.getCurrentFragment() instanceof AttendeeProfileFragment);
        waitFor(() -> shows(activity, "Lisbon"));
        View twitter = activity.findViewById(R.id.attendee_social_network_twitter);
        waitFor(twitter::isShown);
        // Only the networks the profile has are shown, so facebook stays hidden while twitter is
        // visible.
        assertFalse(activity.findViewById(R.id.attendee_social_network_facebook).isShown());

        twitter.performClick();
        // The twitter button opens a choice dialog, and the follow option must be missing from it
        // for this profile.
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> findText(choices.getWindow().getDecorView(), "Show Twitter profile") != null);
        assertNull(findText(choices.getWindow().getDecorView(), "Follow on Twitter"));
        // Position 0 is the show-profile option, which starts an intent carrying the profile url.
        choices.getListView().performItemClick(null, 0, 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://twitter.com/anaribeiro", browser.getDataString());

        activity.findViewById(R.id.profile_vcard).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        // The contact is saved through an insert intent carrying name, email and company extras,
        // but no phone.
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Ana Ribeiro", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("ana@eventful.test", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertFalse(contact.hasExtra(ContactsContract.Intents.Insert.PHONE));
        assertTrue(contact.hasExtra(ContactsContract.Intents.Insert.COMPANY));
    }
}
