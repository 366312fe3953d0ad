/*
 * Runs a live search across the event's features. Each attendee update, plus an initial empty one,
 * builds a fresh SearchEngine. Typed queries are debounced and run on the newest engine, and each
 * result adapter arrives paired with the engine that made it. On the main thread, the pair
 * replaces both the list adapter and the engine whose sections drive the sticky header. Clicking a
 * result opens its details in a modal event activity.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.SearchEngine;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import butterknife.BindView;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Searches every feature of the event as the query is typed, and lists what matches under the
 * features' titles.
 */
public class SearchFragment extends SearchableFragment implements AppStageInjectable {

    @Inject HoustonProvider houstonProvider;
    @Inject AttendeesReactiveDataset attendeesDataset;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;
    @Inject BookmarkController bookmarkController;
    @Inject SessionReminderController sessionReminderController;

    @BindView(R.id.sticky_header) StickyHeaderLayout stickyHeaderLayout;
    @BindView(R.id.search_results) ListView results;
    @BindView(R.id.search_empty) TextView empty;

    /** The engine of the results shown: its sections give the sticky header's title. */
    private SearchEngine searchEngine;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // No typed overload takes this class, so the call resolves to inject(Object), and the five
        // @Inject fields are set by reflection.
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.search);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        results.setEmptyView(empty);
        results.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Scrolling before the first results finds no engine, so the header is updated
                // only once one exists.
                if (searchEngine != null) {
                    stickyHeaderLayout.doTheStickyThing(view, searchEngine.getStickyHeaderAdapter());
                }
            }
        });
        // An engine keeps the features it read first, with the attendees there were then: when
        // the attendees arrive, a new engine runs the query again.
        unsubscribeOnDestroyView(attendeesDataset.getUpdatesAttendees()
                .startWith(Collections.<Attendee>emptyList())
                .map(attendees -> newSearchEngine())
                .switchMap(engine -> searchObs
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .switchMap(engine::search)
                        .map(adapter -> Pair.create(engine, adapter)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    // Each pair arriving here comes from a query that stood for 300 ms without a
                    // newer one: typing "ab" with 100 ms between keys runs one search, for "ab",
                    // 300 ms after the b. The switchMaps have already dropped older searches and
                    // older engines' streams. The engine and the adapter are set together, so the
                    // header reads the sections of the adapter shown.
                    searchEngine = found.first;
                    results.setAdapter(found.second);
                    // Called here as well as on scroll, so the header is right before the user
                    // first scrolls.
                    stickyHeaderLayout.doTheStickyThing(results, searchEngine.getStickyHeaderAdapter());
                }));
    }

    /**
     * Called at once for the startWith empty list, so searching need not wait for attendees, then
     * again for each attendee update; the emitted list itself is not used.
     */
    private SearchEngine newSearchEngine() {
        SearchEngine engine = new SearchEngine(getBaseActivity(), houstonProvider, attendeesDataset,
                bookmarkController, sessionReminderController, hubSettingsDataset);
        // Every engine gets the same click handler, so a result opens the same way whichever
        // engine made it.
        engine.setOnSearchableObjectClickListener(this::openItem);
        return engine;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search field is expanded when the menu is built, so it is ready for typing.
        menu.findItem(R.id.menu_search).expandActionView();
    }

    private void openItem(String featureName, Object item) {
        BaseAppFragment details = Utils.getItemDetailsFragment(featureName, item);
        // Items whose feature has no details screen give null, and a click on them does nothing.
        if (details != null) {
            // The details open in a separate modal activity for the current app and event, not
            // inside this screen.
            startActivity(ModalEventActivity.intent(getActivity(), getBaseActivity().appId,
                    getBaseActivity().eventId, details));
        }
    }
}
