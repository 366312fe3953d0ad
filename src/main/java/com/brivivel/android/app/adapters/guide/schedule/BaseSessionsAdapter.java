/*
 * Specializes the shared item list for sessions: sectionOf decides the day headers, bindItem fills
 * each row, and the mark on a row shows membership in the personal schedule held by
 * SessionReminderController instead of a bookmark, so no bookmark controller is passed up.
 * Toggling goes through toggleMark, which may ask before removing, and setInSchedule, which writes
 * to the controller and redraws that one row. Row taps are forwarded to the SessionClickListener.
 */
package com.brivivel.android.app.adapters.guide.schedule;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.BaseItemsAdapter;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.List;

/**
 * Sessions under the titles of their days, each with its time and place, and a mark for the
 * sessions in the personal schedule. Taking a session out of the schedule asks first, unless
 * told not to.
 */
public abstract class BaseSessionsAdapter extends BaseItemsAdapter<Session> {

    public interface SessionClickListener {
        void onSessionClicked(Session session, int position);
    }

    protected final SessionReminderController sessionReminderController;
    private SessionClickListener sessionClickListener;
    private boolean showHeaders = true;
    /**
     * False by default, so removing a session asks first; adding never asks.
     */
    private boolean changeItemWithoutConfirmation;

    protected BaseSessionsAdapter(Context context, SessionReminderController sessionReminderController,
                                  List<Session> items) {
        super(context, null, items);
        this.sessionReminderController = sessionReminderController;
    }

    public void setSessionClickListener(SessionClickListener listener) {
        sessionClickListener = listener;
    }

    public void setShowHeaders(boolean show) {
        showHeaders = show;
        // Headers come from sectionOf, which reads showHeaders, so the rows must be rebuilt for
        // the change to show.
        rebuildRows();
    }

    public void setChangeItemWithoutConfirmation(boolean withoutConfirmation) {
        changeItemWithoutConfirmation = withoutConfirmation;
    }

    @Override
    protected String sectionOf(Session session) {
        // Sessions on the same day get the same date string, weekday included, and so share one
        // header; null when headers are off.
        return showHeaders ? DateUtils.formatDateTime(context, session.start,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY) : null;
    }

    @Override
    protected void bindItem(ItemHolder holder, Session session) {
        holder.title.setText(session.title);
        // The time range, formatted by the platform with times only, is joined with the location.
        setText(holder.subtitle, join(DateUtils.formatDateRange(context, session.start, session.end,
                DateUtils.FORMAT_SHOW_TIME), session.location));
        holder.image.setImageResource(R.drawable.ic_session);
    }

    @Override
    protected boolean hasOwnMarks() {
        return true;
    }

    @Override
    protected boolean isMarked(Session session) {
        return sessionReminderController.isInSchedule(session);
    }

    @Override
    protected void toggleMark(Session session, int position) {
        // Only removal needs the dialog; cancel does nothing and OK removes, using the position
        // captured when the dialog opened.
        if (isMarked(session) && !changeItemWithoutConfirmation) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.remove_from_schedule)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> setInSchedule(session, false, position))
                    .show();
        } else {
            // Adding, or removing when confirmation is off, happens at once.
            setInSchedule(session, !isMarked(session), position);
        }
    }

    private void setInSchedule(Session session, boolean inSchedule, int position) {
        sessionReminderController.setInSchedule(session, inSchedule);
        // Only the touched row is rebound, which calls isMarked again and so shows the new state.
        notifyItemChanged(position);
    }

    @Override
    protected String featureIdOf(Session session) {
        return session.featureId;
    }

    @Override
    protected void onRowClick(Session session, int position) {
        if (sessionClickListener != null) {
            sessionClickListener.onSessionClicked(session, position);
        }
    }
}
