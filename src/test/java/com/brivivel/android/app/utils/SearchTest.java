/*
 * Tests the guide's search. A query typed into the toolbar's SearchView lists matches under one
 * title row per feature, and a tap opens the item in ModalEventActivity. Late attendee data joins
 * an open search, and the sticky header and section indexer map positions to features. search()
 * drives the screen and returns the results list, and rows() flattens adapter items for
 * comparison. The last test builds a SearchEngine by hand over made-up AboutAdapter lists, so its
 * section numbers depend on no server data.
 */
package com.brivivel.android.app.utils;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.util.Pair;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.AppTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.AdapterAdapter;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.AboutAdapter;
import com.brivivel.android.app.fragments.SearchFragment;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestCase {

    static class Deps {
        @Inject HoustonProvider houstonProvider;
        @Inject AttendeesReactiveDataset attendeesDataset;
        @Inject HubSettingsReactiveDataset hubSettingsDataset;
        @Inject BookmarkController bookmarkController;
        @Inject SessionReminderController sessionReminderController;
    }

    /**
     * A Session becomes its title and any other row stays as the adapter gave it, so sessions
     * compare by text and speakers by object.
     */
    private static List<Object> rows(ListAdapter adapter) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof Session ? ((Session) item).title : item);
        }
        return rows;
    }

    /**
     * The menu item may appear after the fragment, hence the second wait. setQuery with false
     * searches as typed, without submitting.
     */
    private static ListView search(GuideActivity activity, String query) {
        activity.findViewById(R.id.start_search).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof SearchFragment);
        waitFor(() -> activity.getToolbar().getMenu().findItem(R.id.menu_search) != null);
        ((SearchView) activity.getToolbar().getMenu().findItem(R.id.menu_search).getActionView())
                .setQuery(query, false);
        return (ListView) activity.findViewById(R.id.search_results);
    }

    @Test
    public void queryListsMatchesUnderTheirFeaturesAndATapOpensTheItem() {
        GuideActivity activity = startGuide();
        ListView results = search(activity, "keynote");
        // The schedule's title matches; Ana Ribeiro is in the speakers' "Keynote speakers" group.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 4);
        List<Object> rows = rows(results.getAdapter());
        assertEquals("Opening keynote", rows.get(1));
        assertEquals("sp1", ((com.brivivel.android.app.model.features.items.Speaker) rows.get(3)).id);
        assertEquals("Schedule", ((TextView) results.getAdapter().getView(0, null, results)
                .findViewById(R.id.header_text_view)).getText().toString());
        // The sticky header is a separate view from the rows, and it must also show the first
        // visible row's feature.
        waitFor(() -> "Schedule".equals(((TextView) activity.findViewById(R.id.sticky_content)
                .findViewById(R.id.header_text_view)).getText().toString()));

        // Robolectric records the started intent instead of launching it, so the modal activity is
        // built from the intent by hand, and its toolbar shows the speaker's feature.
        results.getAdapter().getView(3, null, results).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModalEventActivity.class.getName(), details.getComponent().getClassName());
        ModalEventActivity modal = Robolectric.buildActivity(ModalEventActivity.class, details).setup().get();
        assertEquals("Speakers", modal.getToolbar().getTitle().toString());
    }

    @Test
    public void queryTypedBeforeTheAttendeesArriveListsThemWhenTheyDo() throws Exception {
        // An empty attendees object means the first search finds no attendee. After the normal
        // data returns and the dataset reloads, the open search must list Bruno Alves without a
        // new query.
        restartServerWith("attendees.json", "{}");
        GuideActivity activity = startGuide();
        ListView results = search(activity, "bruno");
        waitFor(() -> results.getAdapter() != null);
        restartServer();
        stage(new Deps()).attendeesDataset.updateAttendees();
        waitFor(() -> shows(activity, "Bruno Alves"));
    }

    @Test
    public void stickyHeaderShowsTheFirstVisibleRowsSectionAndRowsKeepTheirTitles() {
        GuideActivity activity = startGuide();
        ListView results = search(activity, "e");
        // Once the attendees are in: each feature's title row, then its matches. Row 9 is a
        // speaker; row 11, the sponsors' title, is in view below it.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 22);
        results.setSelection(9);
        waitFor(() -> results.getFirstVisiblePosition() == 9);
        assertEquals("Speakers", headerText(activity.findViewById(R.id.sticky_content)));
        assertEquals(headerText(results.getAdapter().getView(11, null, results)), headerText(results.getChildAt(2)));
    }

    /**
     * Works for header and item views alike; a view without header_text_view fails with a
     * NullPointerException.
     */
    private static String headerText(View view) {
        return ((TextView) view.findViewById(R.id.header_text_view)).getText().toString();
    }

    @Test
    public void sectionsCountTheirTitleRowAndOnlyTheFeaturesShown() {
        GuideActivity activity = startGuide();
        Deps deps = stage(new Deps());
        SearchEngine engine = new SearchEngine(activity, deps.houstonProvider, deps.attendeesDataset,
                deps.bookmarkController, deps.sessionReminderController, deps.hubSettingsDataset);
        List<Pair<String, AbstractCustomViewAdapter>> adapters = Arrays.asList(
                Pair.create("About", about(2)), Pair.create("Empty", about(0)), Pair.create("Maps", about(1)));
        StickyHeaderSectionIndexer indexer = engine.getStickyHeaderAdapter();
        assertEquals(0, indexer.getSections().length);
        engine.buildSearchResults(adapters);

        // About takes title row 0 and rows 1 and 2, Empty has no rows and gets no section, and
        // Maps starts at 3. So position 2 is in section 0, and 3 and any position past the end are
        // in section 1. A negative position gives -1, and section 2, which does not exist, starts
        // at -1.
        assertEquals(Arrays.asList("About", "Maps"), Arrays.asList(indexer.getSections()));
        assertEquals(0, indexer.getSectionForPosition(2));
        assertEquals(1, indexer.getSectionForPosition(3));
        assertEquals(1, indexer.getSectionForPosition(99));
        assertEquals(-1, indexer.getSectionForPosition(-1));
        assertEquals(3, indexer.getPositionForSection(1));
        assertEquals(-1, indexer.getPositionForSection(2));
    }

    /**
     * Builds count blank sections with ids ab0, ab1 and so on, wrapped in AdapterAdapter, with
     * null first arguments.
     */
    private static AbstractCustomViewAdapter about(int count) {
        List<AboutSection> sections = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AboutSection section = new AboutSection();
            section.id = "ab" + i;
            sections.add(section);
        }
        return new AdapterAdapter<>(null, new AboutAdapter(null, sections));
    }
}
