/*
 * Lists schedule sessions, reusing ListFeature's binding with the type "session". Only sessions
 * marked bookmarkable are exposed, and the same filtered list serves both favorites and notes. It
 * also supplies the time ordering used to sort sessions.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.guide.list.ListFeature;
import com.brivivel.android.app.model.features.items.Session;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScheduleFeature extends ListFeature<Session>
        implements BookmarkableFeature, HasTaggableItems {

    /**
     * Earlier sessions first; sessions starting together by their end.
     */
    public static final Comparator<Session> SESSION_TIME_SORT_COMPARATOR = (a, b) ->
            a.start != b.start ? Long.compare(a.start, b.start) : Long.compare(a.end, b.end);

    /**
     * A personalized schedule holds the sessions picked for the attendee rather than the whole
     * program.
     */
    public boolean personalized;

    public boolean isPersonalized() {
        return personalized;
    }

    @Override
    protected String itemType() {
        return "session";
    }

    @Override
    public List<Session> getBookmarkableItems() {
        // Builds a new list on each call. A null items list gives an empty list rather than null.
        List<Session> sessions = new ArrayList<>();
        if (items != null) {
            for (Session session : items) {
                if (session.bookmarkable) {
                    sessions.add(session);
                }
            }
        }
        return sessions;
    }

    @Override
    public List<Session> getTaggableItems() {
        // Notes follow the favorites rule: a session that can't be bookmarked can't be tagged
        // either.
        return getBookmarkableItems();
    }
}
