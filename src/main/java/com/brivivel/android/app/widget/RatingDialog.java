/*
 * Builds an alert dialog whose message lists the points each leaderboard action gives, one line
 * per action, with an OK button that dismisses it.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.brivivel.android.app.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * How leaderboard points are earned: the points of each action.
 */
public class RatingDialog extends AlertDialog {

    public RatingDialog(Context context, Map<String, Integer> leaderboard) {
        super(context);
        setTitle(R.string.how_to_earn_points);
        StringBuilder text = new StringBuilder();
        if (leaderboard != null) {
            // A TreeMap copy orders the lines by action name; it rejects null keys.
            for (Map.Entry<String, Integer> weight : new TreeMap<>(leaderboard).entrySet()) {
                // Actions worth null or zero points get no line; for example, {share=5, like=0,
                // comment=2} gives the comment line and then the share line.
                if (weight.getValue() != null && weight.getValue() != 0) {
                    text.append(context.getString(R.string.points_for_action, weight.getKey(),
                            weight.getValue())).append('\n');
                }
            }
        }
        // trim drops the last newline; a null or empty map leaves an empty message.
        setMessage(text.toString().trim());
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> dismiss());
    }
}
