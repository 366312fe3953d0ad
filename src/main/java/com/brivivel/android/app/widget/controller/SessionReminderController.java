/*
 * Records whether a session is in the attendee's schedule as one ScheduleBriefcase per session,
 * read straight from the helper's briefcases on each query, with no cache. Taking a session out
 * hides its briefcase instead of deleting it, so the same briefcase is found and reused when the
 * session is added again.
 */
package com.brivivel.android.app.widget.controller;

import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;

/**
 * The attendee's personal schedule, kept as schedule briefcases.
 */
public class SessionReminderController {

    private final BriefcaseHelper briefcaseHelper;

    public SessionReminderController(BriefcaseHelper briefcaseHelper) {
        this.briefcaseHelper = briefcaseHelper;
    }

    public boolean isInSchedule(Session session) {
        ScheduleBriefcase briefcase = find(session.id);
        // A briefcase that exists but is hidden counts as not scheduled.
        return briefcase != null && !briefcase.isBriefcaseHidden();
    }

    /**
     * Adds the session to the personal schedule, or takes it out.
     */
    public void setInSchedule(Session session, boolean inSchedule) {
        ScheduleBriefcase briefcase = find(session.id);
        if (briefcase == null) {
            briefcase = new ScheduleBriefcase();
            briefcase.attrs.itemId = session.id;
            briefcase.attrs.featureId = session.featureId;
        }
        // hidden.status is the inverse of inSchedule, and the briefcase is saved even when the
        // state does not change.
        briefcase.hidden.status = !inSchedule;
        briefcaseHelper.saveLocal(briefcase);
    }

    private ScheduleBriefcase find(String sessionId) {
        for (Briefcase briefcase : briefcaseHelper.getBriefcases()) {
            // sessionId must not be null, since equals is called on it; the first match wins.
            if (briefcase instanceof ScheduleBriefcase
                    && sessionId.equals(((ScheduleBriefcase) briefcase).getItemId())) {
                return (ScheduleBriefcase) briefcase;
            }
        }
        return null;
    }
}
