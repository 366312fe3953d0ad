/*
 * Shows the sign-in screen. The button views are bound into a holder of their own, and each click
 * calls signIn with a network name, or with null for email. Which buttons show follows the hub
 * settings stream. signIn reads the trimmed name and email, asks the social provider to log in,
 * and closes this screen once a response arrives. Login errors reach the user through a separate
 * stream, and both streams and every login call end with the view.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The sign-in screen: a name and an email, and a button for each way of signing in that the hub
 * allows. It closes once signed in.
 */
public class SocialButtonsFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Holds the five sign-in buttons apart from the fragment's own bound fields, so the email
     * button and the email text field can both be called email.
     */
    static class ButtonsViewHolder {
        @BindView(R.id.sign_in_twitter) View twitter;
        @BindView(R.id.sign_in_linkedin) View linkedin;
        @BindView(R.id.sign_in_google) View google;
        @BindView(R.id.sign_in_facebook) View facebook;
        @BindView(R.id.sign_in_email) View email;

        ButtonsViewHolder(View root) {
            // This binding is separate from the fragment's own ButterKnife binding in
            // BaseAppFragment.onViewCreated. It is never unbound here; the holder is reachable
            // only through this view's click listeners and the settings subscription.
            ButterKnife.bind(this, root);
        }
    }

    @Inject HubSettingsReactiveDataset hubSettingsDataset;
    @Inject SocialProvider socialProvider;
    @Inject com.androidsocialnetworks.lib.g_2 socialNetworks;

    @BindView(R.id.sign_in_name) EditText name;
    @BindView(R.id.sign_in_mail) EditText email;

    public static SocialButtonsFragment newInstance() {
        return new SocialButtonsFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social_buttons;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.sign_in);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButtonsViewHolder holder = new ButtonsViewHolder(view);
        holder.twitter.setOnClickListener(v -> signIn("twitter"));
        holder.linkedin.setOnClickListener(v -> signIn("linkedin"));
        holder.google.setOnClickListener(v -> signIn("google"));
        holder.facebook.setOnClickListener(v -> signIn("facebook"));
        holder.email.setOnClickListener(v -> signIn(null));
        // Every hub settings update goes to SocialButtonsSettingsConsumer together with this
        // fragment and the holder. It is observed on the main thread because the result touches
        // views.
        unsubscribeOnDestroyView(hubSettingsDataset.getUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SocialButtonsSettingsConsumer.create(this, holder)));
        // Errors arrive on their own stream, not through the login call. The screen therefore
        // stays open, and the user sees the sign-in failed message.
        unsubscribeOnDestroyView(socialProvider.getLoginErrors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(error -> Utils.userError(getActivity(), error, getString(R.string.sign_in_failed),
                        "Sign-in failed")));
    }

    /**
     * Shows the buttons of the ways of signing in the hub allows.
     */
    final void showAllowedButtons(ButtonsViewHolder holder, HubSettings settings) {
        // GONE rather than INVISIBLE, so a hidden button takes no room and the others close up.
        holder.twitter.setVisibility(settings.twitterLogin ? View.VISIBLE : View.GONE);
        holder.linkedin.setVisibility(settings.linkedinLogin ? View.VISIBLE : View.GONE);
        holder.google.setVisibility(settings.googleLogin ? View.VISIBLE : View.GONE);
        holder.facebook.setVisibility(settings.facebookLogin ? View.VISIBLE : View.GONE);
        holder.email.setVisibility(settings.emailLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * Signs in with the network, or with the name and email alone when network is null.
     */
    void signIn(String network) {
        // Email sign-in (null network) sends a null token; a network sign-in gets its token before
        // the provider is called.
        String token = network == null ? null : socialNetworks.client(network).login();
        // The error handler does nothing because login errors are observed through getLoginErrors
        // in onViewCreated. Each success closes the screen.
        unsubscribeOnDestroyView(socialProvider
                .login(network, token, name.getText().toString().trim(), email.getText().toString().trim())
                .subscribe(response -> close(), error -> { }));
    }

    private void close() {
        // Popping the back stack returns to the screen that opened this one. With an empty stack,
        // the activity's own back handling closes it instead. The null checks cover a fragment
        // that is already detached.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
