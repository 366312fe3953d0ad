/*
 * Gives a screen a search box. If the layout has a toolbar with id toolbar, the search menu is
 * inflated there in onViewCreated. Otherwise the screen asks for an options menu, and the
 * activity's toolbar gets the box. Either way bindSearchItem routes typing into querySubject and
 * opening into expandSubject, which subclasses read through searchObs and mSearchExpandObservable.
 */
package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.R;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * A screen with a search box in its toolbar: its own toolbar (R.id.toolbar) when it has one, the
 * activity's otherwise.
 */
public abstract class SearchableFragment extends BaseAppFragment {

    /**
     * Starts with null, so a new subscriber sees the closed state at once.
     */
    private final BehaviorSubject<String> querySubject = BehaviorSubject.create((String) null);
    private final PublishSubject<Void> expandSubject = PublishSubject.create();

    /** The query as it is typed; null while the search box is closed. */
    public final Observable<String> searchObs = querySubject.distinctUntilChanged();

    /** Emits each time the search box opens. */
    protected final Observable<Void> mSearchExpandObservable = expandSubject.asObservable();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar ownToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (ownToolbar != null) {
            ownToolbar.inflateMenu(R.menu.search_menu);
            bindSearchItem(ownToolbar.getMenu().findItem(R.id.menu_search));
        } else {
            // Only a screen without its own toolbar asks for the options menu, so the box is never
            // added twice.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu, menu);
        bindSearchItem(menu.findItem(R.id.menu_search));
    }

    protected void bindSearchItem(MenuItem item) {
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and change both push the text. distinctUntilChanged in searchObs drops a
                // submit that repeats the last typed text.
                querySubject.onNext(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                querySubject.onNext(newText);
                return true;
            }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                expandSubject.onNext(null);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing sends null, the same value as the starting closed state.
                querySubject.onNext(null);
                return true;
            }
        });
    }
}
