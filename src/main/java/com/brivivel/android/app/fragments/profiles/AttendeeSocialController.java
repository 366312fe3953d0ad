/*
 * Drives the social network buttons of an attendee profile. bindView binds the views and combines
 * the attendee, the is-me flag and the hub settings, and each combined value runs
 * applyAttendeeBinding on the main thread. That pass shows each button only when the hub enables
 * the network and the attendee has an id for it. Facebook and Google get a single-link chooser,
 * while Twitter and LinkedIn get a dialog that can also connect. Each Twitter and LinkedIn
 * login-state subscription is kept per view and in the composite that bindView returns, so
 * unsubscribing that composite ends the work started here. Small listener and function classes in
 * this package forward each callback to a package-private method here.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class AttendeeSocialController {

    /**
     * Injected fields are written by AttendeeSocialController_MembersInjector.injectMembers and
     * must be set before bindView runs, since bindView and applyAttendeeBinding use
     * hubSettingsDataset, context and flowUtils directly.
     */
    @Inject
    ProfileReactiveDataset profileDataset;
    @Inject
    HubSettingsReactiveDataset hubSettingsDataset;
    @Inject
    FlowUtils flowUtils;
    @Inject
    SocialProvider socialProvider;
    @Inject
    ObjectMapper mapper;
    @Inject
    Context context;

    /**
     * Set by ButterKnife.bind in bindView; each button is shown only for a network the hub enables
     * and the attendee has an id for.
     */
    @BindView(R.id.attendee_social_network_twitter)
    View mTwitterButton;
    @BindView(R.id.attendee_social_network_linkedin)
    View mLinkedInButton;
    @BindView(R.id.attendee_social_network_google_plus)
    View mGooglePlusButton;
    @BindView(R.id.attendee_social_network_facebook)
    View mFacebookButton;

    /**
     * The same four buttons as a list, used only to learn whether any of them is visible.
     */
    @BindViews({R.id.attendee_social_network_facebook, R.id.attendee_social_network_google_plus, R.id.attendee_social_network_linkedin, R.id.attendee_social_network_twitter})
    List<View> allViews;

    /** Each network button's login-state subscription, replaced when the button is bound again. */
    private final Map<View, Subscription> loginStateSubscriptions = new HashMap<>();

    /**
     * Package-private with no arguments; the dependencies come from field injection, not from the
     * constructor.
     */
    AttendeeSocialController() {}

    /**
     * Binds the views under root, then subscribes to the combined streams. combineLatest waits
     * until each of the three streams has emitted once, then emits again whenever any of them
     * changes. The composite is created before the subscription and handed to BindViewAction, so
     * later login-state and connect subscriptions join it. The caller owns the returned composite,
     * and unsubscribing it stops all of them.
     */
    public Subscription bindView(View root, AttendeeProfileHost host, com.androidsocialnetworks.lib.g_2 socialNetworks) {
        ButterKnife.bind(this, root);

        Observable<Attendee> mainObs = host.getAttendeeObservable();
        Observable<Boolean> isMeObs = host.isMe();

        CompositeSubscription subscription = new CompositeSubscription();

        // applyAttendeeBinding runs again on every emission of the merged streams, and each run
        // replaces the buttons' login-state subscriptions in the same composite.
        subscription.add(Observable.combineLatest(
                    mainObs,
                    isMeObs,
                    hubSettingsDataset.getUpdates(),
                    CombineAttendeeSettingsFunc.getInstance()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BindViewAction.create(this, root, socialNetworks, subscription),
                    AttendeeLoadErrorAction.getInstance()));

        return subscription;
    }

    /**
     * Packs the values as attendee, settings, is-me. The is-me flag is the second argument but the
     * third slot in the Triple, and applyAttendeeBinding casts first, second and third in exactly
     * that order.
     */
    static Triple combineAttendeeSettings(Attendee attendee, Boolean me, HubSettings settings) {
        return Triple.create(attendee, settings, me);
    }

    /**
     * Runs on the main thread for each combined emission, so it can run many times for one bound
     * view. Each run resets visibility and click listeners and rebinds the Twitter and LinkedIn
     * login-state subscriptions.
     */
    void applyAttendeeBinding(View root, com.androidsocialnetworks.lib.g_2 socialNetworks,
                              CompositeSubscription subscription, Triple attendeeSettingsTriple) {
        Attendee attendee = (Attendee) attendeeSettingsTriple.first;
        HubSettings settings = (HubSettings) attendeeSettingsTriple.second;
        boolean isMe = (Boolean) attendeeSettingsTriple.third;

        // A key absent from the social map gives null, which setFieldVisibility treats like an
        // empty id, so the button is hidden.
        Map<String, String> social = attendee.profile.social;
        setFieldVisibility(social.get("twitter"), settings.twitterLogin, mTwitterButton);
        setFieldVisibility(social.get("linkedin"), settings.linkedinLogin, mLinkedInButton);
        setFieldVisibility(social.get("google"), settings.googleLogin, mGooglePlusButton);
        setFieldVisibility(social.get("facebook"), settings.facebookLogin, mFacebookButton);

        // setFieldVisibility only sets VISIBLE or GONE, so the loop yields one of those two.
        // Example: with only LinkedIn shown, the list order Facebook, Google, LinkedIn, Twitter
        // makes the loop read GONE, GONE, VISIBLE and stop, so root becomes VISIBLE. With no
        // button shown it reads all four and root stays GONE.
        int visibility = View.GONE;

        // the root is shown as soon as any network button is visible
        for (int i = 0; i < allViews.size() && visibility == View.GONE; i++) {
            visibility = allViews.get(i).getVisibility();
        }

        root.setVisibility(visibility);

        // Hidden buttons still get listeners here. Facebook and Google only get a click listener
        // that carries the title string, the network and the profile id, with no login-state
        // stream.
        simpleSocialNetworkButton(mFacebookButton, context.getString(R.string.show_facebook_profile), SocialNetwork.facebook, social.get("facebook"));
        simpleSocialNetworkButton(mGooglePlusButton, context.getString(R.string.show_googleplus_profile), SocialNetwork.google, social.get("google"));

        // The first string becomes title, the follow or connect label that is offered only when
        // connecting is possible. The second becomes subtitle, the show-profile label that is
        // always the first dialog item.
        NetworkButtonConfig twitterConf = new NetworkButtonConfig(
            context.getString(R.string.follow_on_twitter),
            context.getString(R.string.show_twitter_profile),
            socialNetworks.b(),
            SocialNetwork.twitter
        );

        // The show-profile link is not built from the Twitter id. TwitterNameCallable defers
        // parsing the attendee's twitter metadata until the user picks the show-profile item in
        // handleConnectOption.
        peculiarSocialNetworkButton(mTwitterButton, twitterConf, social.get("twitter"),
            TwitterNameCallable.create(this, attendee), settings.twitterConnections, isMe, subscription);

        NetworkButtonConfig linkedinConf = new NetworkButtonConfig(
            context.getString(R.string.connect_on_linkedin),
            context.getString(R.string.show_linkedin_profile),
            socialNetworks.c(),
            SocialNetwork.linkedin
        );

        // The LinkedIn link likewise comes lazily, from the profileURL value in its metadata.
        peculiarSocialNetworkButton(mLinkedInButton, linkedinConf, social.get("linkedin"),
            LinkedinProfileUrlCallable.create(this, attendee), settings.linkedinConnections, isMe, subscription);
    }

    /**
     * Parses the attendee's twitter_metadata setting as a JSON object of string values and returns
     * its name, falling back to nickname when name is missing or empty. Example:
     * {"name":"","nickname":"ann"} gives ann, and with both keys missing the result is null.
     * Malformed JSON throws IOException, which handleConnectOption catches and reports to the
     * user.
     */
    String extractTwitterName(Attendee attendee) throws IOException {
        String metaDataStr = attendee.profile.settings.get("twitter_metadata");
        MapType mapType = mapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class);

        Map<String, String> metaData = mapper.readValue(metaDataStr, mapType);

        String name = metaData.get("name");
        if (TextUtils.isEmpty(name)) {
            name = metaData.get("nickname");
        }
        return name;
    }

    /**
     * Parses linkedin_metadata the same way and returns its profileURL value, or null when that
     * key is absent. handleConnectOption then passes the URL to Utils.getValidSocialNetworkLink as
     * the profile id.
     */
    String extractLinkedinProfileUrl(Attendee attendee) throws IOException {
        String metaDataStr = attendee.profile.settings.get("linkedin_metadata");
        MapType mapType = mapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class);

        Map<String, String> metaData = mapper.readValue(metaDataStr, mapType);

        return metaData.get("profileURL");
    }

    static void logAttendeeLoadError(Throwable err) {
        Timber.e(err, "can not load attendee");
    }

    /**
     * Hides the view when the hub flag is off or the id is null or empty, and shows it only when
     * both checks pass. Example: show true with an id of "" gives GONE.
     */
    private static void setFieldVisibility(String field, boolean show, View view) {
        if (!show || TextUtils.isEmpty(field)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void simpleSocialNetworkButton(
            View button,
            final String title,
            final SocialNetwork socialNetwork,
            final String attendeeProfileId) {
        button.setOnClickListener(ProfileLinkClickListener.create(this, title, socialNetwork, attendeeProfileId));
    }

    /**
     * Shows a dialog that lists only the given title. Choosing it goes through
     * SocialLinkDialogListener to openSocialNetworkLink with the same network and profile id.
     */
    void showSocialNetworkChooser(String title, final SocialNetwork socialNetwork, final String attendeeProfileId, final View view) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setAdapter(new ArrayAdapter<>(context, R.layout.dialog_text_item, Collections.singletonList(title)),
                        SocialLinkDialogListener.create(this, socialNetwork, attendeeProfileId))
                .create();
        dialog.show();
    }

    /**
     * The chooser dialog has a single item, so the link depends only on the network and the
     * profile id, not on which item was chosen.
     */
    void openSocialNetworkLink(SocialNetwork socialNetwork, String profileId, DialogInterface dialog, int which) {
        IntentUtils.openBrowser(context, Utils.getValidSocialNetworkLink(socialNetwork, profileId));
    }

    /**
     * binds a button whose dialog opens the attendee's profile and, when the attendee
     * can be added on the network, also offers to connect
     */
    private void peculiarSocialNetworkButton(final View view, final NetworkButtonConfig networkConf,
                                             String profileId, final Callable<String> getProfileIdFn,
                                             boolean checkConnections, boolean attendeeIsMe,
                                             CompositeSubscription subscription) {
        // Each emission of flowUtils.loginedState() is mapped through checkFriendOnNetwork, so the
        // stream carries whether to offer connecting, not the raw login state.
        Observable<Boolean> networkLoggedInObservable = flowUtils.loginedState()
                .flatMapSingle(FriendCheckFunc.create(checkConnections, attendeeIsMe, networkConf, profileId));

        // The result is handled on the main thread because onLoginStateChanged changes the view.
        Subscription loginState = networkLoggedInObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginStateAction.create(this, networkConf,
                        view,
                        getProfileIdFn,
                        profileId,
                        checkConnections,
                        attendeeIsMe,
                        subscription));
        // put returns the subscription this view held before. Removing that one from the composite
        // also unsubscribes it, so repeated binding or restorePeculiarButton leaves one live
        // login-state stream per button instead of a growing set.
        Subscription previous = loginStateSubscriptions.put(view, loginState);
        if (previous != null) {
            subscription.remove(previous);
        }
        subscription.add(loginState);
    }

    /**
     * emits true if the user is logged in, connections are checked, the attendee is not the user,
     * the network client is connected and the attendee is not yet a friend there
     */
    static Single checkFriendOnNetwork(boolean checkConnections, boolean attendeeIsMe, NetworkButtonConfig networkConf, String profileId, Boolean networkLoggedIn) {
        // When the user is not logged in, no connect option is offered and the network client is
        // not called.
        if (!networkLoggedIn) {
            return Single.just(Boolean.FALSE);
        }

        // For the user's own profile, or when the hub does not check connections, the result is
        // false and only the show-profile item is offered.
        if (checkConnections && !attendeeIsMe) {
            com.androidsocialnetworks.lib.d_2 socialNetworkClient = networkConf.socialNetworkClient;

            if (socialNetworkClient.j()) {
                // Any error from the friend check resumes as a single false before RxUtils.not is
                // applied. toSingle then requires the chain to emit exactly one value.
                return SocialManagerUtils.checkFriendObservable(socialNetworkClient, profileId)
                        .onErrorResumeNext(ErrorToFalseFunc.getInstance())
                        .map(RxUtils.not)
                        .toSingle();
            }
        }

        return Single.just(Boolean.FALSE);
    }

    /**
     * Resumes every error, whatever its type, with one false value.
     */
    static Observable emptyBooleanOnError(Throwable err) {
        return Observable.just(false);
    }

    /**
     * networkLoggedIn carries the checkFriendOnNetwork result, not the bare login state. The items
     * keep a fixed order that handleConnectOption relies on: index 0 is always the show-profile
     * label, and index 1 is the connect label, present only when the value is true. Enabling the
     * view here undoes the disable done by connectAction once the button is rebound.
     */
    void onLoginStateChanged(final NetworkButtonConfig networkConf, final View view, final Callable<String> getProfileIdFn,
                             final String profileId, final boolean conf, final boolean isMe,
                             final CompositeSubscription subscription, Boolean networkLoggedIn) {
        List<String> items = new ArrayList<>(2);
        items.add(networkConf.subtitle);
        if (networkLoggedIn) {
            items.add(networkConf.title);
        }

        view.setEnabled(true);
        view.setOnClickListener(ConnectOptionsClickListener.create(
                this, items, getProfileIdFn, networkConf,
                view, profileId,
                conf, isMe,
                subscription));
    }

    /**
     * Lists the items in a dialog, and the chosen item reaches handleConnectOption through
     * ConnectOptionSelectListener with the same arguments.
     */
    void showConnectOptions(List<String> items, final Callable<String> getProfileIdFn, final NetworkButtonConfig networkConf,
                            final View view, final String profileId, final boolean conf, final boolean isMe,
                            final CompositeSubscription subscription, View clickedView) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setAdapter(new ArrayAdapter<>(context, R.layout.dialog_text_item, items),
                        ConnectOptionSelectListener.create(this, getProfileIdFn, networkConf, view, profileId, conf, isMe, subscription))
                .create();
        dialog.show();
    }

    void handleConnectOption(Callable<String> getProfileIdFn, NetworkButtonConfig networkConf,
                                     View view, String profileId, boolean conf, boolean isMe,
                                     CompositeSubscription subscription, DialogInterface dialog, int which) {
        // Index 0 is the show-profile item in every list that onLoginStateChanged builds. Any
        // other index can only be the connect item, which exists only when connecting was offered.
        if (which == 0) {
            //view attendee
            try {
                // The profile id is computed only now, so a metadata parse failure or any other
                // Throwable here is shown to the user rather than breaking the binding.
                String url = getProfileIdFn.call();
                IntentUtils.openBrowser(context, Utils.getValidSocialNetworkLink(networkConf.network, url));
            } catch (Throwable e) {
                Utils.userError(context, e, context.getString(R.string.can_not_open_profile_error), networkConf.network + " profile open error");
            }
        } else {
            //connect
            connectAction(view, networkConf, profileId, getProfileIdFn, conf, isMe, subscription);
        }
    }

    /**
     * Disables the button, runs SocialManagerUtils.loginObservable on the network client, then
     * flatMaps to the add-friend step for this profile id. The chain is added to the composite so
     * it ends with the binding.
     */
    private void connectAction(
            final View view,
            final NetworkButtonConfig networkConf,
            final String profileId,
            final Callable<String> getProfileIdFn,
            final boolean conf,
            final boolean isMe,
            CompositeSubscription subscription) {
        // Blocks a second connect while one is running. The button is enabled again when
        // peculiarSocialNetworkButton rebinds it and a new login-state value arrives.
        view.setEnabled(false);

        // doOnTerminate fires on both success and error, so the restore action runs either way.
        // Results and errors are delivered on the main thread.
        subscription.add(SocialManagerUtils.loginObservable(networkConf.socialNetworkClient)
                .flatMap(AddFriendFunc.create(networkConf, profileId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(RestoreButtonAction.create(
                    this, view, networkConf, profileId, getProfileIdFn, conf, isMe, subscription
                ))
                .subscribe(FriendAddedAction.create(this, subscription, networkConf),
                        ConnectErrorHandler.create(this, profileId, networkConf))
        );
    }

    /**
     * Ignores the Integer from the login step and starts the add-friend request for profileId on
     * the config's client.
     */
    static Observable addFriendObservable(NetworkButtonConfig networkConf, String profileId, Integer integer) {
        return SocialManagerUtils.addFriendObservable(networkConf.socialNetworkClient, profileId);
    }

    /**
     * Rebinds the button through the same path that applyAttendeeBinding uses, which replaces this
     * view's old login-state subscription.
     */
    void restorePeculiarButton(View view, NetworkButtonConfig networkConf, String profileId,
                               Callable getProfileIdFn, boolean conf, boolean isMe,
                               CompositeSubscription subscription) {
        peculiarSocialNetworkButton(view, networkConf, profileId, getProfileIdFn, conf, isMe, subscription);
    }

    /**
     * After a successful add, starts SocialManagerUtils.startSNcheckRoutine with the profile
     * dataset, the provider and the mapper, and keeps it in the same composite.
     */
    void onFriendAdded(CompositeSubscription subscription, NetworkButtonConfig networkConf, Integer networkValue) {
        if (context != null) {
            subscription.add(SocialManagerUtils.startSNcheckRoutine(context,
                    networkConf.socialNetworkClient, profileDataset, socialProvider, mapper));
        }
    }

    /**
     * Logs the profile id and the client, then shows a connection-failed alert when a context is
     * present.
     */
    void onFriendAddError(String profileId, NetworkButtonConfig networkConf, Throwable err) {
        Timber.e(err, "can not add friend %s to SN %s", profileId, networkConf.socialNetworkClient);
        if (context != null) {
            Utils.showAlert(context, context.getString(R.string.connection_failed));
        }
    }

     /**
      * Immutable settings for one connect-capable button. title is the connect label and subtitle
      * the show-profile label. socialNetworkClient is used for the login and friend calls, and
      * network is used to build profile links.
      */
     static class NetworkButtonConfig {
        final String title;
        final String subtitle;
        final com.androidsocialnetworks.lib.d_2 socialNetworkClient;
        final SocialNetwork network;

        private NetworkButtonConfig(String title, String subtitle, com.androidsocialnetworks.lib.d_2 socialNetworkClient, SocialNetwork network) {
            this.title = title;
            this.subtitle = subtitle;
            this.socialNetworkClient = socialNetworkClient;
            this.network = network;
        }
    }
}
