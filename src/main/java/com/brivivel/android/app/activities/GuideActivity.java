/*
 * Launcher activity whose stage comes from string resources. On first creation it shows the start
 * screen as the root, and back from a root screen other than the start screen returns to the start
 * screen instead of closing.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.StartFragment;
import com.brivivel.android.app.ui.Source;

/**
 * The app's launcher: the stage named in the settings, opened on the start screen, which lists
 * the app's screens.
 */
public class GuideActivity extends BaseAppActivity {

    @Override
    protected void readStage(Bundle savedInstanceState) {
        appId = getString(R.string.stage_app_id);
        eventId = getString(R.string.stage_event_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the screen that
        // was shown.
        if (savedInstanceState == null) {
            onStartFragmentClick();
        }
    }

    /**
     * Goes back to the start screen.
     */
    public void onStartFragmentClick() {
        switchContent(new StartFragment(), Source.START, true);
    }

    /**
     * Back from a screen opened on the start screen leads to the start screen.
     */
    @Override
    protected void onBackNotHandled() {
        // A screen opened with asRoot leaves the back stack empty, so default back would close the
        // activity. A root list screen therefore goes back to the start screen, and back on the
        // start screen closes.
        if (!(getCurrentFragment() instanceof StartFragment)
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            onStartFragmentClick();
        } else {
            super.onBackNotHandled();
        }
    }
}
