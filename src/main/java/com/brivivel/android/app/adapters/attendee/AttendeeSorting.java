/*
 * Names the attendee list orders, each with the string resource its label uses.
 */
package com.brivivel.android.app.adapters.attendee;

import com.brivivel.android.app.R;

/**
 * The orders of the attendee list. The order is kept as the constant's ordinal, so new constants
 * go before UNSORTED, which the sort dialog does not offer.
 */
public enum AttendeeSorting {
    NAME(R.string.sort_by_name),
    COMPANY(R.string.sort_by_company),
    RATING(R.string.sort_by_rating),
    UNSORTED(R.string.sort_unsorted);

    /**
     * UNSORTED makes AttendeeAdapter keep the given order, with no titles.
     */
    public final int stringResId;

    AttendeeSorting(int stringResId) {
        this.stringResId = stringResId;
    }
}
