/*
 * Keeps per-item choices in SharedPreferences: a string set of hidden item ids, one string key per
 * poll answer, and a string set of poll ids not yet sent. vote writes the answer and the pending
 * id in one edit. takePendingVotes reads them into a map and clears the pending set, while the
 * answers stay behind for getVote.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the user chose about single timeline entries, kept on the device: the posts hidden from
 * their own timeline, and their answers to quick polls until they are sent.
 */
public class CustomStore {

    private static final String HIDDEN = "timeline_hidden";
    /**
     * Each answer is stored under this prefix followed by the poll id.
     */
    private static final String VOTE = "timeline_vote_";
    private static final String PENDING = "timeline_pending_votes";

    private final SharedPreferences preferences;

    public CustomStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isHidden(String itemId) {
        return preferences.getStringSet(HIDDEN, new HashSet<>()).contains(itemId);
    }

    public void hide(String itemId) {
        // Copied because the set that getStringSet returns must not be changed in place.
        Set<String> hidden = new HashSet<>(preferences.getStringSet(HIDDEN, new HashSet<>()));
        hidden.add(itemId);
        preferences.edit().putStringSet(HIDDEN, hidden).apply();
    }

    /**
     * The option the user picked in a poll, or null.
     */
    public String getVote(String pollId) {
        return preferences.getString(VOTE + pollId, null);
    }

    /**
     * Keeps the answer; it stays pending until takePendingVotes hands it on.
     */
    public void vote(String pollId, String option) {
        // Voting twice in one poll keeps one pending entry and the last answer; for example,
        // voting a and then b in poll p leaves pending {p} and answer b.
        Set<String> pending = new HashSet<>(preferences.getStringSet(PENDING, new HashSet<>()));
        pending.add(pollId);
        preferences.edit().putString(VOTE + pollId, option).putStringSet(PENDING, pending).apply();
    }

    /**
     * The answers not yet sent, by poll id; they are no longer pending afterwards.
     */
    public synchronized Map<String, String> takePendingVotes() {
        Map<String, String> votes = new HashMap<>();
        for (String pollId : preferences.getStringSet(PENDING, new HashSet<>())) {
            votes.put(pollId, getVote(pollId));
        }
        // apply writes in the background. Only the pending set is removed; the answers stay.
        preferences.edit().remove(PENDING).apply();
        return votes;
    }
}
