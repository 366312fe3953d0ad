/*
 * Drives the start screen from end to end: it checks that every entry is shown, opens the timeline
 * from it and goes back, confirming the current fragment switches each way.
 */
package com.brivivel.android.app;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.fragments.StartFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ShellTest extends AppTestCase {

    @Test
    public void startScreenListsTheScreensAndOpensOne() {
        GuideActivity activity = startGuide();
        for (String entry : new String[] {"Timeline", "Attendees", "Favorites and notes", "Search", "Powered by Brivivel"}) {
            assertTrue(entry, shows(activity, entry));
        }

        // The fragment switch and the feed content arrive after the click, so each one is awaited
        // separately rather than asserted at once.
        activity.findViewById(R.id.start_timeline).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof TimeLineFragment);
        waitFor(() -> shows(activity, "See you in Room B"));

        // Back from the timeline must return to the start fragment, not close the activity.
        activity.onBackPressed();
        waitFor(() -> activity.getCurrentFragment() instanceof StartFragment);
    }
}
