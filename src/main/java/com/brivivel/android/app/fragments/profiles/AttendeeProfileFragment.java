/*
 * Shows one attendee's profile, chosen by attendeeId, and keeps it current. onViewCreated wires
 * two parts: an AttendeeSocialController bound to the social-networks view, which reads this
 * fragment back through AttendeeProfileHost, and a combined stream of the attendee and the hub
 * settings that redraws the badge fields and the contact button whenever either changes. Both
 * subscriptions are handed to unsubscribeOnDestroyView.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.github.clans.fab.FloatingActionButton;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import javax.inject.Inject;

import butterknife.BindView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * An attendee's profile: the badge's fields the hub shows, the attendee's social networks, and a
 * button that saves them as a contact.
 */
@FragmentWithArgs
public class AttendeeProfileFragment extends BaseAppFragment
        implements AttendeeProfileHost, AppStageInjectable {

    @Arg String attendeeId;

    @Inject AttendeesReactiveDataset attendeesDataset;
    @Inject MyAttendeeDataset myAttendeeDataset;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;
    @Inject com.androidsocialnetworks.lib.g_2 socialNetworks;

    @BindView(R.id.profile_photo) ImageView photo;
    @BindView(R.id.profile_name) TextView name;
    @BindView(R.id.profile_position) TextView position;
    @BindView(R.id.profile_company) TextView company;
    @BindView(R.id.profile_location) TextView location;
    @BindView(R.id.profile_bio) TextView bio;
    @BindView(R.id.profile_social_networks) View socialNetworksRoot;
    @BindView(R.id.profile_vcard) FloatingActionButton vCardButton;

    /**
     * One controller for the fragment's life; showAttendee binds it again on every emission, so
     * the button always uses the latest badge and settings.
     */
    private final AttendeeVCardController vCardController = new AttendeeVCardController();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendee_profile;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.profile);
    }

    @Override
    public Observable<Attendee> getAttendeeObservable() {
        // Flattens each list update into single attendees and keeps only the one with attendeeId,
        // so it emits again on every update that contains that attendee and stays silent on
        // updates without it.
        return attendeesDataset.getUpdatesAttendees()
                .flatMap(Observable::from)
                .filter(attendee -> attendeeId.equals(attendee.id));
    }

    @Override
    public Observable<Boolean> isMe() {
        // startWith(false) gives subscribers an answer before the signed-in attendee is known;
        // with attendeeId 'a1', emissions run false, then true once the own attendee 'a1' arrives.
        return myAttendeeDataset.getUpdates()
                .map(me -> attendeeId.equals(me.id))
                .startWith(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new controller per view, injected from the activity's stage component before bindView
        // needs its members.
        AttendeeSocialController socialController = new AttendeeSocialController();
        getBaseActivity().getAppStageComponent().inject(socialController);
        // The stage gives the application's context; its dialogs need this screen's activity.
        socialController.context = getActivity();
        unsubscribeOnDestroyView(socialController.bindView(socialNetworksRoot, this, socialNetworks));
        // combineLatest emits only after both the attendee and the settings have arrived once,
        // then on every change of either; results move to the main thread because showAttendee
        // touches views.
        unsubscribeOnDestroyView(Observable.combineLatest(getAttendeeObservable(), hubSettingsDataset.getUpdates(),
                Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> showAttendee(pair.first, pair.second)));
    }

    private void showAttendee(Attendee attendee, HubSettings settings) {
        // Expects the attendee to carry a badge with attributes; a null badge fails here.
        BadgeAttributes attrs = attendee.badge.attrs;
        AvatarUtils.loadAvatarForBadge(getActivity(), attendee.badge, photo,
                getResources().getDimensionPixelSize(R.dimen.profile_photo_size));
        name.setText(attrs.name);
        show(position, attrs.position, settings.hideProfilePosition);
        show(company, attrs.company, settings.hideProfileCompany);
        show(location, attrs.address, settings.hideProfileLocation);
        show(bio, attrs.bio, settings.hideProfileBio);
        vCardController.bindVCardButton(vCardButton, attrs, settings, getBaseActivity());
    }

    private static void show(TextView view, String text, boolean hidden) {
        view.setText(text);
        // A field is hidden when the hub hides it or it is empty: position 'CTO' with
        // hideProfilePosition false shows, the same with true is gone, and an empty or null text
        // is gone either way.
        view.setVisibility(hidden || TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
