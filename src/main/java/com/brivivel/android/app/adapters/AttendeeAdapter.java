/*
 * Lists attendees through BaseItemsAdapter's row building. orderedItems sorts a copy of the items
 * by the chosen sorting, sectionOf names the title each attendee falls under, and the base class
 * inserts a Section row wherever that title changes. Leaderboard points come from a separate list,
 * kept by attendee id; they can reorder the list and be shown in each row. The section index
 * methods scan those rows for the sticky header.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.attendee.AttendeeSorting;
import com.brivivel.android.app.adapters.base.BaseItemsAdapter;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attendees in the chosen order: by name or company under their initial or company, or by their
 * leaderboard points. Unsorted, they keep the order given, without sections.
 */
public class AttendeeAdapter extends BaseItemsAdapter<Attendee> implements StickyHeaderSectionIndexer {

    /** Null until set, which lists the attendees as given. */
    private AttendeeSorting sorting;
    private boolean showLeaderboard;
    private final Map<String, Integer> ratings = new HashMap<>();

    public AttendeeAdapter(Context context, BookmarkController bookmarkController) {
        super(context, bookmarkController, null);
    }

    public AttendeeAdapter(Context context, BookmarkController bookmarkController, List<Attendee> items) {
        super(context, bookmarkController, items);
    }

    public void setSorting(AttendeeSorting sorting) {
        this.sorting = sorting;
        rebuildRows();
    }

    public void showLeaderboard(boolean show) {
        // Only changes what bindItem shows, not the order, so a redraw is enough.
        showLeaderboard = show;
        notifyDataSetChanged();
    }

    /**
     * Takes the attendees' points from the leaderboard.
     */
    public void setAttendiesRating(List<Attendee> leaderboard) {
        // Attendees missing from the leaderboard keep their own rating, and with duplicate ids the
        // later entry wins. Rows are rebuilt because the RATING order depends on these points.
        ratings.clear();
        for (Attendee attendee : leaderboard) {
            ratings.put(attendee.id, attendee.rating);
        }
        rebuildRows();
    }

    /**
     * Leaderboard points when the attendee's id is in the map, else the attendee's own rating.
     */
    public int ratingOf(Attendee attendee) {
        Integer rating = ratings == null ? null : ratings.get(attendee.id);
        return rating == null ? attendee.rating : rating;
    }

    private static String nameOf(Attendee attendee) {
        return attendee.badge == null || attendee.badge.attrs == null || attendee.badge.attrs.name == null
                ? "" : attendee.badge.attrs.name;
    }

    private static String companyOf(Attendee attendee) {
        return attendee.badge == null || attendee.badge.attrs == null || attendee.badge.attrs.company == null
                ? "" : attendee.badge.attrs.company;
    }

    @Override
    protected List<Attendee> orderedItems() {
        // Sorts a copy, so the list passed to setItems keeps its order. Collections.sort is
        // stable, so equal attendees stay in their given order, and UNSORTED returns the copy as
        // it is.
        List<Attendee> ordered = new ArrayList<>(items);
        if (sorting == null) {
            return ordered;
        }
        Comparator<Attendee> byName = (a, b) -> nameOf(a).compareToIgnoreCase(nameOf(b));
        switch (sorting) {
            case NAME:
                Collections.sort(ordered, byName);
                break;
            case COMPANY:
                Collections.sort(ordered, (a, b) -> {
                    int company = companyOf(a).compareToIgnoreCase(companyOf(b));
                    return company != 0 ? company : byName.compare(a, b);
                });
                break;
            case RATING:
                Collections.sort(ordered, (a, b) -> {
                    // b before a, so the highest points come first: ratings 9 and 5 give 9, 5.
                    // Equal points fall back to name.
                    int rating = Integer.compare(ratingOf(b), ratingOf(a));
                    return rating != 0 ? rating : byName.compare(a, b);
                });
                break;
            default:
                break;
        }
        return ordered;
    }

    @Override
    protected String sectionOf(Attendee attendee) {
        if (sorting == null) {
            return null;
        }
        switch (sorting) {
            case NAME:
                String name = nameOf(attendee).trim();
                // First letter upper-cased after trimming, so " xyz" goes under "X"; an empty name
                // goes under "#".
                return name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
            case COMPANY:
                String company = companyOf(attendee).trim();
                // The whole trimmed company is the title; attendees with no company group under
                // the uncategorized string.
                return company.isEmpty() ? context.getString(R.string.uncategorized) : company;
            // RATING and UNSORTED yield no sections, so those lists show no titles.
            default:
                return null;
        }
    }

    @Override
    protected void bindItem(ItemHolder holder, Attendee attendee) {
        BadgeAttributes attrs = attendee.badge == null ? null : attendee.badge.attrs;
        holder.title.setText(nameOf(attendee));
        setText(holder.subtitle, attrs == null ? null : join(attrs.position, attrs.company));
        loadImage(holder.image, attrs == null ? null : attrs.icon, R.drawable.ic_avatar_placeholder);
        // The base class hides extra before bindItem, so without the leaderboard it stays hidden.
        if (showLeaderboard) {
            holder.extra.setVisibility(View.VISIBLE);
            holder.extra.setText(context.getString(R.string.points, ratingOf(attendee)));
        }
    }

    @Override
    protected String featureIdOf(Attendee attendee) {
        // The same feature id for every attendee; bookmarks are told apart by the item's id.
        return "attendee";
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof Section) {
                sections.add(((Section) row).title);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Counts Section rows until the wanted one. For rows [A, a1, a2, B, b1], section 1 gives
        // position 3, and a section past the last gives -1.
        int seen = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof Section && ++seen == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The number of Section rows up to and including position, minus one. In the rows above,
        // position 4 gives 1, and a position before the first title gives -1.
        int section = -1;
        for (int i = 0; i <= position && i < rows.size(); i++) {
            if (rows.get(i) instanceof Section) {
                section++;
            }
        }
        return section;
    }

    @Override
    public void updateHeaderView(StickyHeaderLayout header, int section) {
        Object[] sections = getSections();
        // Section numbers at or past the end leave the header text unchanged.
        if (section < sections.length) {
            ((TextView) header.findViewById(R.id.header_text_view)).setText((String) sections[section]);
        }
    }
}
