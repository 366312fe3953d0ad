/*
 * Prefills a demo request form from the current profile's badge and sends it through
 * HoustonProvider. Profile updates are filtered down to non-null badges and applied on the main
 * thread for as long as the view lives. A click reads the four fields, disables the button and
 * shows a sending status. The request's notifications then re-enable the button once it ends, and
 * its value picks the sent or failed text.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.DemoRequest;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.rx.RxUtils;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Notification;
import rx.android.schedulers.AndroidSchedulers;

/**
 * About the product the app is made with, and a request for a demo of it, filled from the
 * signed-in person's badge.
 */
public class PoweredByBrivivelFragment extends BaseAppFragment implements AppStageInjectable {

    @Inject ProfileReactiveDataset profileDataset;
    @Inject HoustonProvider houstonProvider;

    @BindView(R.id.demo_name) EditText name;
    @BindView(R.id.demo_email) EditText email;
    @BindView(R.id.demo_company) EditText company;
    @BindView(R.id.demo_phone) EditText phone;
    @BindView(R.id.request_demo) View requestButton;
    @BindView(R.id.demo_status) TextView status;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_powered_by;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // No typed overload takes this class, so the call resolves to inject(Object), and both
        // @Inject fields are set by reflection.
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.powered_by);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two null filters: the first drops empty profile updates, and the second drops profiles
        // whose mapped badge is null.
        unsubscribeOnDestroyView(profileDataset.getUpdates()
                .filter(RxUtils.notNull)
                .map(PoweredByProfileMapper.getInstance())
                .filter(RxUtils.notNull)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PoweredByBadgeConsumer.create(this)));
    }

    static Badge badgeOf(Profile profile) {
        return profile.badge;
    }

    final void fillFromBadge(Badge badge) {
        // A badge without attrs leaves the fields as they are; otherwise each badge that arrives
        // overwrites whatever was typed.
        if (badge.attrs != null) {
            name.setText(badge.attrs.name);
            email.setText(badge.attrs.email);
            company.setText(badge.attrs.company);
            phone.setText(badge.attrs.phone);
        }
    }

    @OnClick(R.id.request_demo)
    void onRequestADemoClick() {
        DemoRequest request = new DemoRequest();
        // Values are trimmed but not checked, so empty fields are sent as empty strings.
        request.name = name.getText().toString().trim();
        request.email = email.getText().toString().trim();
        request.company = company.getText().toString().trim();
        request.phone = phone.getText().toString().trim();
        // Disabled so that a second tap cannot send a second request while this one runs.
        requestButton.setEnabled(false);
        status.setText(R.string.demo_sending);
        unsubscribeOnDestroyView(houstonProvider.requestADemo(request)
                .doOnEach(PoweredByDemoRequestConsumer.create(this))
                .subscribe(PoweredByDemoFlagConsumer.create(this)));
    }

    final void onDemoRequestDone(Notification notification) {
        // Every notification reaches here, but only completion or error re-enables the button, so
        // it comes back once the request ends, whatever the result.
        if (!notification.isOnNext()) {
            requestButton.setEnabled(true);
        }
    }

    final void showDemoResult(Boolean sent) {
        // true shows the sent text, false the failed one.
        status.setText(sent ? R.string.demo_sent : R.string.demo_failed);
    }
}
