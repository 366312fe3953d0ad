/*
 * Tests the favorites and notes pager: kept items listed under their feature, the tab counts,
 * narrowing by search and by the feature panel, creating a note and then sharing and deleting it,
 * and two static helpers of the pager. keep saves briefcases before the guide starts, so the pager
 * finds them when it opens. Tab 0 counts favorites and tab 1 counts notes, each read from the
 * tab's custom view.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivivel.android.app.AppTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import javax.inject.Inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTestCase {

    static class Deps {
        @Inject BriefcaseHelper briefcaseHelper;
    }

    /**
     * Sets the feature and item ids on the briefcase and stores it through saveLocal before any
     * screen is opened.
     */
    private static void keep(BookmarkableBriefcase briefcase, String featureId, String itemId) {
        briefcase.attrs.featureId = featureId;
        briefcase.attrs.itemId = itemId;
        stage(new Deps()).briefcaseHelper.saveLocal(briefcase);
    }

    private static FavoritesNotesPagerFragment openFavorites(GuideActivity activity) {
        waitFor(() -> activity.findViewById(R.id.start_favorites) != null);
        activity.findViewById(R.id.start_favorites).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof FavoritesNotesPagerFragment);
        FavoritesNotesPagerFragment pager = (FavoritesNotesPagerFragment) activity.getCurrentFragment();
        // Two tabs mean the pager has built both pages, favorites and notes, so tabCount can be
        // read.
        waitFor(() -> pager.mTabLayout.getTabCount() == 2);
        return pager;
    }

    private static String tabCount(FavoritesNotesPagerFragment pager, int tab) {
        return ((TextView) pager.mTabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tab_count)).getText().toString();
    }

    /**
     * Expands the search action and sets the query with submit false, so the filtering follows the
     * text without a submit.
     */
    private static void search(FavoritesNotesPagerFragment pager, String query) {
        MenuItem item = pager.mToolbar.getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    /** The panel slides as the screen is drawn, which the test does by hand. */
    private static void waitForPanel(FavoritesNotesPagerFragment pager, SlidingUpPanelLayout.PanelState state) {
        // computeScroll is called on each poll to move the panel animation forward, since nothing
        // draws the screen during the test.
        waitFor(() -> {
            pager.mSlidingUpPanelLayout.computeScroll();
            return pager.mSlidingUpPanelLayout.getPanelState() == state;
        });
    }

    @Test
    public void favoritesShowPerFeatureAndTheSearchAndThePanelNarrowThem() {
        keep(new BookmarkableBriefcase(), "speakers", "sp1");
        keep(new BookmarkableBriefcase(), "sponsors", "so1");
        keep(new ScheduleBriefcase(), "schedule", "s1");
        GuideActivity activity = startGuide();
        FavoritesNotesPagerFragment pager = openFavorites(activity);

        waitFor(() -> shows(activity, "Ana Ribeiro") && shows(activity, "Northwind") && shows(activity, "Opening keynote"));
        assertTrue(shows(activity, "Speakers") && shows(activity, "Sponsors") && shows(activity, "Schedule"));
        // Three kept items across three features give a favorites count of 3, and there are no
        // notes yet.
        waitFor(() -> tabCount(pager, 0).equals("3") && tabCount(pager, 1).equals("0"));

        // The lowercase query still matches a single sponsor, so the match ignores case.
        search(pager, "north");
        waitFor(() -> tabCount(pager, 0).equals("1") && !shows(activity, "Ana Ribeiro"));
        // A query that matches nothing shows the empty text.
        search(pager, "zzz");
        waitFor(() -> shows(activity, "Nothing found."));

        // Collapsing the search clears the filter, and the count returns to 3.
        pager.mToolbar.getMenu().findItem(R.id.menu_search).collapseActionView();
        waitFor(() -> tabCount(pager, 0).equals("3"));
        pager.mFeatureSelector.performClick();
        waitForPanel(pager, SlidingUpPanelLayout.PanelState.EXPANDED);
        // Back first hides the expanded panel instead of leaving the screen.
        activity.onBackPressed();
        waitForPanel(pager, SlidingUpPanelLayout.PanelState.HIDDEN);

        pager.mFeatureSelector.performClick();
        waitForPanel(pager, SlidingUpPanelLayout.PanelState.EXPANDED);
        // Picking a feature in the panel narrows the list to that feature and shows its name in
        // the selector.
        clickText(activity, "Speakers");
        waitFor(() -> tabCount(pager, 0).equals("1") && !shows(activity, "Northwind"));
        assertEquals("Speakers", pager.mFeatureName.getText().toString());

        clickText(activity, "Ana Ribeiro");
        // Clicking a favorite opens the item in ModalEventActivity.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModalEventActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void newNoteAppearsUnderItsFeatureAndIsSharedOrDeleted() {
        GuideActivity activity = startGuide();
        FavoritesNotesPagerFragment pager = openFavorites(activity);
        NotesFragment notes = null;
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            notes = page instanceof NotesFragment ? (NotesFragment) page : notes;
        }
        activity.findViewById(R.id.new_notes).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof NewNoteFragment);
        Spinner items = (Spinner) activity.findViewById(R.id.note_item);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        // Selects the spinner entry whose label matches the item the note is for.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("Ana Ribeiro".equals(items.getAdapter().getItem(i))) {
                items.setSelection(i);
            }
        }
        ((EditText) activity.findViewById(R.id.note_edit_text)).setText("Ask about the keynote");
        activity.findViewById(R.id.note_save).performClick();

        waitFor(() -> activity.getCurrentFragment() instanceof FavoritesNotesPagerFragment);
        FavoritesNotesPagerFragment reshown = (FavoritesNotesPagerFragment) activity.getCurrentFragment();
        waitFor(() -> reshown.mTabLayout.getTabCount() == 2 && tabCount(reshown, 1).equals("1"));
        waitFor(() -> shows(activity, "Ask about the keynote"));
        // Settles before the long click so the list has finished updating.
        settle(1000);

        View note = findText(activity.getWindow().getDecorView(), "Ask about the keynote");
        ((View) note.getParent()).performLongClick();
        activity.findViewById(R.id.share_note).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Sharing wraps a chooser intent; its inner text is the item label, a colon, a newline and
        // then the note.
        assertEquals("Ana Ribeiro:\nAsk about the keynote",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        settle(100);
        activity.findViewById(R.id.delete_note).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> tabCount(reshown, 1).equals("0"));
        assertFalse(shows(activity, "Ask about the keynote"));
        // Deleting hides the note's briefcase rather than removing it, so it is still the first
        // stored briefcase.
        NoteBriefcase deleted = (NoteBriefcase) stage(new Deps()).briefcaseHelper.getBriefcases().get(0);
        assertTrue(deleted.isBriefcaseHidden());
    }

    @Test
    public void notesOfItemsGoneAreCountedEachTimeAndPersonalizedSchedulesSkipTheirOwnSessions() {
        // The pager is built without being attached; only context is set, which is all
        // countUnremoved uses here.
        FavoritesNotesPagerFragment pager = new FavoritesNotesPagerFragment();
        pager.context = org.robolectric.RuntimeEnvironment.getApplication();
        // From the ids x, y, x with y removed, both x entries remain, so the count is 2: each
        // occurrence is counted, not each distinct id.
        assertEquals(2, pager.countUnremoved(Arrays.asList("x", "y", "x"), new HashSet<>(Arrays.asList("y"))).count);

        ScheduleBriefcase scheduled = new ScheduleBriefcase();
        scheduled.attrs.itemId = "s1";
        // When the first argument is true, a schedule briefcase whose item is in the set is not
        // selected; with false, the same briefcase is.
        assertFalse(FavoritesNotesPagerFragment.isItemSelected(true, new HashSet<>(Arrays.asList("s1")), scheduled));
        assertTrue(FavoritesNotesPagerFragment.isItemSelected(false, new HashSet<>(Arrays.asList("s1")), scheduled));
    }
}
