/*
 * Predicate for filterVisibleAttendees that keeps an attendee only when
 * SearchEngine.isAttendeeVisible passes for the HubSettings captured at creation; it returns the
 * Boolean that filter needs.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.HubSettings;

final class PrecreatedAttendeeFilter implements rx.functions.Func1 {
    private final HubSettings settings;

    private PrecreatedAttendeeFilter(HubSettings settings) {
        this.settings = settings;
    }

    public static rx.functions.Func1 create(HubSettings settings) {
        return new PrecreatedAttendeeFilter(settings);
    }

    @Override
    public Object call(Object o) {
        // Raw cast: each element passed to the filter must be an Attendee.
        return SearchEngine.isAttendeeVisible(settings, (Attendee) o);
    }
}
