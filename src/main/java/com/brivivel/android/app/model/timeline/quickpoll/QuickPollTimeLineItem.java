/*
 * A poll entry holding its question, the option texts and the vote counts keyed by option. The
 * counts are kept as the server sent them and are never computed here.
 */
package com.brivivel.android.app.model.timeline.quickpoll;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.List;
import java.util.Map;

/**
 * A one-question poll shown on the timeline.
 */
public class QuickPollTimeLineItem extends TimeLineItem {

    /** The poll's entry id, which views are reported under. */
    public String entry;
    public String question;
    public List<String> options;
    /** Votes so far, by option. */
    public Map<String, Integer> votes;
}
