/*
 * Gates actions behind sign-in, using the social provider's login state and the profile dataset.
 * loginedAction either runs the action now, or shows the sign-in screen and waits for the first
 * signed-in state. loginOrCompleteProfileFragment looks at the first profile the dataset gives and
 * decides whether to offer the sign-in screen.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.SocialButtonsFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Asks for sign-in where an action needs it.
 */
public class FlowUtils {

    private final SocialProvider socialProvider;
    private final ProfileReactiveDataset profileDataset;

    public FlowUtils(SocialProvider socialProvider, ProfileReactiveDataset profileDataset) {
        this.socialProvider = socialProvider;
        this.profileDataset = profileDataset;
    }

    /**
     * Runs the action at once when someone is signed in; otherwise opens the sign-in screen and
     * runs it once sign-in succeeds. Unsubscribing gives up waiting.
     */
    public Subscription loginedAction(Action0 action, BaseAppActivity activity) {
        if (socialProvider.isLoggedIn()) {
            action.call();
            return Subscriptions.empty();
        }
        activity.switchContent(SocialButtonsFragment.newInstance());
        // filter and first make the action run only once, on the main thread, at the first
        // signed-in state. If sign-in never happens, the action waits until it is unsubscribed.
        return socialProvider.getLoginState()
                .filter(signedIn -> signedIn)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signedIn -> action.call());
    }

    /**
     * Whether someone is signed in, now and after each change.
     */
    public Observable<Boolean> loginedState() {
        return socialProvider.getLoginState();
    }

    /**
     * The sign-in screen, unless someone is signed in with a complete profile; then nothing.
     */
    public Observable<BaseAppFragment> loginOrCompleteProfileFragment() {
        return profileDataset.getUpdates()
                .first()
                .filter(profile -> !socialProvider.isLoggedIn() || profile == null || !profile.isComplete())
                .map(profile -> (BaseAppFragment) SocialButtonsFragment.newInstance());
    }
}
