/*
 * Lists the attendees whose badge carries a chosen tag. Badge tags fill a spinner, and picking one
 * pushes its id into selectedTag. combineLatest joins that id with the latest attendees and hub
 * settings, and withTag refills the list from them. The list is sorted by name, a tap opens the
 * attendee's profile, and both streams end with the view.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.attendee.AttendeeSorting;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.BadgeTag;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.SearchEngine;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * The attendees whose badge has the tag picked.
 */
@FragmentWithArgs
public class AttendeeFilteredListFragment extends BaseAppFragment implements AppStageInjectable {

    @Inject AttendeesReactiveDataset attendeesDataset;
    @Inject BadgeTagsReactiveDataset badgeTagsDataset;
    @Inject BookmarkController bookmarkController;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;

    @BindView(R.id.filter_tags) Spinner tags;
    @BindView(R.id.filter_list) RecyclerView list;

    /**
     * Has no starting value, so combineLatest emits nothing, and the list stays empty, until a tag
     * is picked.
     */
    private final BehaviorSubject<String> selectedTag = BehaviorSubject.create();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendee_filter;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.filter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AttendeeAdapter adapter = new AttendeeAdapter(getBaseActivity(), bookmarkController);
        adapter.setSorting(AttendeeSorting.NAME);
        adapter.setOnItemClickListener(attendee -> getBaseActivity().switchContent(
                AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(attendee.id)));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        unsubscribeOnDestroyView(badgeTagsDataset.getUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTags));
        // A change to any of the three inputs recomputes the list, so new attendees or settings
        // apply to the tag already picked.
        unsubscribeOnDestroyView(Observable.combineLatest(attendeesDataset.getUpdatesAttendees(),
                hubSettingsDataset.getUpdates(), selectedTag, AttendeeFilteredListFragment::withTag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setItems));
    }

    private void showTags(List<BadgeTag> badgeTags) {
        List<String> names = new ArrayList<>();
        for (BadgeTag tag : badgeTags) {
            names.add(tag.name);
        }
        // The adapter and listener are replaced on each tag update. Positions in names match
        // positions in badgeTags because names is built in the same order.
        tags.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dialog_text_item, names));
        tags.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener keeps this update's badgeTags, so a position maps into the same
                // list the spinner shows.
                selectedTag.onNext(badgeTags.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The attendees whose badge is marked with the tag, among those the attendee list shows.
     */
    static List<Attendee> withTag(List<Attendee> attendees, HubSettings settings, String tagId) {
        // An attendee needs a badge whose tag list contains tagId and must pass
        // SearchEngine.isAttendeeVisible for these settings. Input order is kept, and an empty
        // attendee list gives an empty result.
        List<Attendee> tagged = new ArrayList<>();
        for (Attendee attendee : attendees) {
            if (attendee.badge != null && attendee.badge.tags != null && attendee.badge.tags.contains(tagId)
                    && SearchEngine.isAttendeeVisible(settings, attendee)) {
                tagged.add(attendee);
            }
        }
        return tagged;
    }
}
