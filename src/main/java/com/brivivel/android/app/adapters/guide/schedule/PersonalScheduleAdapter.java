/*
 * Concrete session list that starts with no sessions and keeps all the base behavior, including
 * day headers, schedule marks and the remove confirmation; sessions are supplied later through the
 * base adapter.
 */
package com.brivivel.android.app.adapters.guide.schedule;

import android.content.Context;

import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.Collections;

/**
 * The sessions of a personal schedule, or of a search, in the order they are given.
 */
public class PersonalScheduleAdapter extends BaseSessionsAdapter {

    public PersonalScheduleAdapter(Context context, SessionReminderController sessionReminderController) {
        super(context, sessionReminderController, Collections.<Session>emptyList());
    }
}
