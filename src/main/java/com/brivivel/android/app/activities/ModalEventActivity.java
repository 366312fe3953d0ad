/*
 * Hosts one screen on its own. intent() stores the stage ids, the fragment's class name and its
 * arguments, and onCreate rebuilds that fragment and shows it as the only screen;
 * BaseAppActivity.switchContent sends modal screens here.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.Source;

/**
 * Shows one screen of a stage on its own, named with its arguments in the intent; back from it
 * closes the activity.
 */
public class ModalEventActivity extends BaseAppActivity {

    private static final String APP_ID = "ModalEventActivity.APP_ID";
    private static final String EVENT_ID = "ModalEventActivity.EVENT_ID";
    private static final String FRAGMENT = "ModalEventActivity.FRAGMENT";
    private static final String ARGUMENTS = "ModalEventActivity.ARGUMENTS";

    /**
     * Only the class name and the argument bundle travel, so the fragment is rebuilt from scratch
     * and any state it holds outside its arguments is lost.
     */
    public static Intent intent(Context context, String appId, String eventId, BaseAppFragment fragment) {
        return new Intent(context, ModalEventActivity.class)
                .putExtra(APP_ID, appId)
                .putExtra(EVENT_ID, eventId)
                .putExtra(FRAGMENT, fragment.getClass().getName())
                .putExtra(ARGUMENTS, fragment.getArguments());
    }

    @Override
    protected void readStage(Bundle savedInstanceState) {
        appId = getIntent().getStringExtra(APP_ID);
        eventId = getIntent().getStringExtra(EVENT_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so the screen can handle it before
        // the activity closes.
        getToolbar().setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT),
                    getIntent().getBundleExtra(ARGUMENTS));
            // Source.START keeps switchContent from sending the screen to yet another modal
            // activity. asRoot leaves no back stack entry, so back finishes this activity.
            switchContent((BaseAppFragment) fragment, Source.START, true);
        }
    }
}
