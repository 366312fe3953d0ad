/*
 * An immutable holder whose fields are set once. LocalTimelineManager builds both callbacks so
 * that each one removes this very instance from its list.
 */
package com.brivivel.android.app.providers.timeline;

import rx.functions.Action0;

/**
 * A post that could not be sent: its text, and what retrying or dropping it does.
 */
public class FailedAction {

    public final String text;
    public final Action0 retry;
    public final Action0 cancel;

    public FailedAction(String text, Action0 retry, Action0 cancel) {
        this.text = text;
        this.retry = retry;
        this.cancel = cancel;
    }
}
