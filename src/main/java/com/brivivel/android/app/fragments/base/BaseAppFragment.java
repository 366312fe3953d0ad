/*
 * Base for the app's screens. onCreate fills @Arg fields and then injects the stage component into
 * screens that implement AppStageInjectable. onCreateView inflates the layout the subclass names,
 * and onViewCreated binds views with ButterKnife. Three subscription groups end at pause, at view
 * destruction and at destruction. The first two are renewed after each end, so the fragment can
 * resume or rebuild its view and keep collecting. Subclasses must call super in the lifecycle
 * methods they override, or binding and unsubscribing stop.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A screen of the app: its layout bound with ButterKnife, its arguments read by FragmentArgs, its
 * fields injected from the stage when it asks for it, and subscriptions that end with the
 * fragment, its view or its resumed state.
 */
public abstract class BaseAppFragment extends Fragment {

    /**
     * Final and never renewed. After onDestroy, an unsubscribed CompositeSubscription ends
     * anything added to it straight away.
     */
    private final CompositeSubscription destroySubscriptions = new CompositeSubscription();
    private CompositeSubscription viewSubscriptions = new CompositeSubscription();
    private CompositeSubscription pauseSubscriptions = new CompositeSubscription();
    private Unbinder unbinder;

    protected abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come first, so injectMembers and everything after it can already read @Arg
        // fields.
        FragmentArgs.inject(this);
        // Needs the activity to be a BaseAppActivity, because getBaseActivity casts.
        if (this instanceof AppStageInjectable) {
            ((AppStageInjectable) this).injectMembers(getBaseActivity().getAppStageComponent());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onPause() {
        pauseSubscriptions.unsubscribe();
        // A fresh group is needed: the unsubscribed one would end every subscription added after
        // the next resume as soon as it was added.
        pauseSubscriptions = new CompositeSubscription();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        viewSubscriptions.unsubscribe();
        // Renewed as in onPause, for a view created again, for example when returning from the
        // back stack. Subscriptions end before the views are unbound, so their callbacks stop
        // before bound fields are cleared.
        viewSubscriptions = new CompositeSubscription();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroySubscriptions.unsubscribe();
        super.onDestroy();
    }

    /** Ends the subscription when the fragment is destroyed. */
    public void unsubscribeOnDestroy(Subscription subscription) {
        destroySubscriptions.add(subscription);
    }

    /** Ends the subscription when the fragment's view is destroyed. */
    public void unsubscribeOnDestroyView(Subscription subscription) {
        viewSubscriptions.add(subscription);
    }

    /** Ends the subscription when the fragment is paused. */
    public void unsubscribeOnPause(Subscription subscription) {
        pauseSubscriptions.add(subscription);
    }

    public BaseAppActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is of another kind.
        return (BaseAppActivity) getActivity();
    }

    /**
     * The title the activity's toolbar shows; none by default.
     */
    public String getTitle(Context context) {
        return null;
    }

    /**
     * True for a screen that opens in a ModalEventActivity of its own when another screen opens it.
     */
    public boolean startInModalMode() {
        return false;
    }

    /**
     * True for a screen that has a toolbar of its own.
     */
    public boolean hideSystemToolbar() {
        return false;
    }

    /**
     * True for a screen that lies under the toolbar rather than below it.
     */
    public boolean isBelowToolbar() {
        return false;
    }

    /**
     * True when there is no screen to go back to but the start screen.
     */
    public boolean shouldHideNavigationIcon() {
        // In a ModalEventActivity the icon always shows. Elsewhere it is hidden only for an empty
        // back stack: 0 entries hides it, and 1 or more shows it.
        return !(getActivity() instanceof ModalEventActivity)
                && getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * Takes the back press first; true when it was used here.
     */
    public boolean onBackPressed() {
        return false;
    }
}
