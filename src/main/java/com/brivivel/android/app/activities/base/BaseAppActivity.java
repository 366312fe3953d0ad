/*
 * Base of the stage activities: a subclass names its stage in readStage, and screens are swapped
 * into one content frame through switchContent. A fragment lifecycle callback sets the toolbar's
 * visibility, the frame's top margin and the title whenever a screen's view is created in that
 * frame. Back presses go first to the shown screen, then to onBackNotHandled, which subclasses can
 * override.
 */
package com.brivivel.android.app.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Utils;

/**
 * An activity of one stage: a toolbar over a frame that shows one screen at a time.
 */
public abstract class BaseAppActivity extends AppCompatActivity {

    /**
     * Public so fragments can read the stage; readStage sets these before super.onCreate.
     */
    public String appId;
    public String eventId;

    private Toolbar toolbar;

    /**
     * Sets appId and eventId, before anything asks for the stage.
     */
    protected abstract void readStage(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so anything done there, such as restoring fragments, already
        // sees appId and eventId.
        readStage(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        setSupportActionBar(toolbar);
        // Not recursive: only fragments of this activity's own manager are seen, and of those only
        // the one in the content frame changes the chrome.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v,
                                                      Bundle savedInstanceState) {
                        if (f.getId() == R.id.content_frame && f instanceof BaseAppFragment) {
                            showChromeOf((BaseAppFragment) f);
                        }
                    }
                }, false);
    }

    /**
     * Every call goes to the application's cache, so all activities of the same stage share one
     * component.
     */
    public AppStageComponent getAppStageComponent() {
        return BrivivelApplication.getApp(this).getOrCreateAppStageComponent(appId, eventId);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public BaseAppFragment getCurrentFragment() {
        return (BaseAppFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Opens a screen from another one, on top of it.
     */
    public void switchContent(BaseAppFragment fragment) {
        switchContent(fragment, Source.FRAGMENT, false);
    }

    /**
     * Opens a screen. A screen that starts in modal mode gets an activity of its own when another
     * screen opens it; asRoot makes it the only screen of this activity.
     */
    public void switchContent(BaseAppFragment fragment, Source source, boolean asRoot) {
        // A list screen opening a modal screen starts ModalEventActivity instead. The same screen
        // opened with Source.START, or from inside ModalEventActivity, stays here.
        if (source != Source.START && fragment.startInModalMode() && !(this instanceof ModalEventActivity)) {
            startActivity(ModalEventActivity.intent(this, appId, eventId, fragment));
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (asRoot) {
            // Pops every entry, so the new screen becomes the only one and back from it falls to
            // onBackNotHandled.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.content_frame, fragment);
        // The first screen shown gets no back stack entry, so back from it closes the activity
        // instead of leaving an empty frame.
        if (!asRoot && manager.findFragmentById(R.id.content_frame) != null) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous, so getCurrentFragment still returns the old screen until the
        // transaction runs.
        transaction.commit();
    }

    /**
     * Shows the screen's title in the toolbar, if the screen is the one shown.
     */
    public void setupTitle(BaseAppFragment fragment) {
        if (fragment == getCurrentFragment()) {
            String title = fragment.getTitle(this);
            toolbar.setTitle(title == null ? "" : title);
        }
    }

    private void showChromeOf(BaseAppFragment fragment) {
        toolbar.setVisibility(fragment.hideSystemToolbar() ? View.GONE : View.VISIBLE);
        toolbar.setTranslationY(0);
        View frame = findViewById(R.id.content_frame);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        // No margin when the toolbar is hidden or the screen draws under it; otherwise the content
        // starts below a bar of action bar height.
        params.topMargin = fragment.hideSystemToolbar() || fragment.isBelowToolbar()
                ? 0 : Utils.getActionBarSize(this);
        frame.setLayoutParams(params);
        String title = fragment.getTitle(this);
        // Through the action bar, so that AppCompat's later window title does not replace it.
        getSupportActionBar().setTitle(title == null ? "" : title);
    }

    /**
     * The screen shown takes the back press first.
     */
    @Override
    public void onBackPressed() {
        BaseAppFragment current = getCurrentFragment();
        if (current == null || !current.onBackPressed()) {
            onBackNotHandled();
        }
    }

    /**
     * Back when the screen shown did not use it: the previous screen, or closing the activity.
     */
    protected void onBackNotHandled() {
        super.onBackPressed();
    }
}
