/*
 * Keeps an in-memory set of bookmarked item ids, rebuilt from the briefcases the helper stores,
 * and answers bookmark queries from that set alone. A bookmark is a BookmarkableBriefcase;
 * un-bookmarking hides it instead of deleting it, so an item keeps one briefcase, shown or hidden.
 * The set is rebuilt on each emission of the helper's briefcase stream and on explicit calls,
 * while toggleBookmark writes to the store without touching the set itself.
 */
package com.brivivel.android.app.widget.controller;

import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.persistance.BriefcaseHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Favorites, kept as bookmark briefcases.
 */
public class BookmarkController {

    private final BriefcaseHelper briefcaseHelper;
    /**
     * Ids of bookmarkable briefcases that are not hidden; empty until the first rebuild.
     */
    private final Set<String> bookmarked = new HashSet<>();

    public BookmarkController(BriefcaseHelper briefcaseHelper) {
        this.briefcaseHelper = briefcaseHelper;
        // Follows the briefcases: the device's own changes and each sync's.
        briefcaseHelper.getBriefcaseObservable().subscribe(briefcases -> updateBookmarks());
    }

    /**
     * Reads the favorites again, after other screens changed them.
     */
    public void updateBookmarks() {
        // Cleared first so that removed or hidden bookmarks drop out; the whole set is rebuilt
        // each time.
        bookmarked.clear();
        for (Briefcase briefcase : briefcaseHelper.getBriefcases()) {
            if (briefcase instanceof BookmarkableBriefcase && !briefcase.isBriefcaseHidden()) {
                bookmarked.add(((BookmarkableBriefcase) briefcase).getItemId());
            }
        }
    }

    public boolean isBookmarked(String itemId) {
        return bookmarked.contains(itemId);
    }

    /**
     * Makes the item a favorite, or no longer one, and returns whether it now is.
     */
    public boolean toggleBookmark(String featureId, String itemId) {
        // The new state is the opposite of the cached one; it is decided from the set, not from
        // the store.
        boolean bookmark = !isBookmarked(itemId);
        // A hidden briefcase for the item is reused, so toggling back on does not add a second
        // one.
        BookmarkableBriefcase existing = find(itemId);
        if (existing == null) {
            existing = new BookmarkableBriefcase();
            // The feature id is set only on a new briefcase; a reused one keeps its own.
            existing.attrs.itemId = itemId;
            existing.attrs.featureId = featureId;
        }
        // hidden.status true means not bookmarked, so bookmarking an item writes false.
        existing.hidden.status = !bookmark;
        briefcaseHelper.saveLocal(existing);
        return bookmark;
    }

    private BookmarkableBriefcase find(String itemId) {
        // A linear scan of all briefcases; the first match wins.
        for (Briefcase briefcase : briefcaseHelper.getBriefcases()) {
            if (briefcase.getClass() == BookmarkableBriefcase.class
                    && itemId.equals(((BookmarkableBriefcase) briefcase).getItemId())) {
                return (BookmarkableBriefcase) briefcase;
            }
        }
        return null;
    }
}
