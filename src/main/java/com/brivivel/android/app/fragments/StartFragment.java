/*
 * Start menu. Each tile opens one screen through the activity's switchContent, tagged with
 * Source.START. A sign-out button shows only while the social provider's login state says someone
 * is signed in. Sign-out starts the provider's logout and ignores its result; the button's
 * visibility follows from the login state stream alone.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.utils.rx.RxUtils;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The start screen: the screens of the app, and signing out when someone is signed in.
 */
public class StartFragment extends BaseAppFragment implements AppStageInjectable {

    @Inject SocialProvider socialProvider;

    @BindView(R.id.start_sign_out) View signOut;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_start;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button tracks every login state change, so it disappears once logout takes effect
        // without this screen doing anything more.
        unsubscribeOnDestroyView(socialProvider.getLoginState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signedIn -> signOut.setVisibility(signedIn ? View.VISIBLE : View.GONE)));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    private void open(BaseAppFragment fragment) {
        getBaseActivity().switchContent(fragment, Source.START, true);
    }

    @OnClick(R.id.start_timeline)
    void onTimelineClick() {
        open(TimeLineFragment.newInstance(getBaseActivity()));
    }

    @OnClick(R.id.start_attendees)
    void onAttendeesClick() {
        open(AttendeeFragment.newInstance(getBaseActivity()));
    }

    @OnClick(R.id.start_favorites)
    void onFavoritesClick() {
        // The favorites pager needs the app and event ids that the base activity holds.
        open(FavoritesNotesPagerFragment.newInstance(getBaseActivity().appId, getBaseActivity().eventId));
    }

    @OnClick(R.id.start_search)
    void onSearchClick() {
        open(new SearchFragment());
    }

    @OnClick(R.id.start_powered_by)
    void onPoweredByClick() {
        open(new PoweredByBrivivelFragment());
    }

    @OnClick(R.id.start_sign_out)
    void onSignOutClick() {
        // Tied to the fragment's destruction rather than its view, so leaving the screen while
        // logout is running does not cancel it.
        unsubscribeOnDestroy(socialProvider.logout().subscribe(RxUtils.nop()));
    }
}
