/*
 * Writes a note on an item. onCreate injects from the stage component for the app and event ids in
 * the arguments. onViewCreated loads the items that can carry a note once, from the first features
 * update. Those items fill the spinner and taggableItems in the same order. Save builds a
 * NoteBriefcase tagged with the selected item, stores it locally and goes back.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.utils.Utils;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Writes a note on an item: the item given, or one picked from the event's items.
 */
@FragmentWithArgs
public class NewNoteFragment extends BaseAppFragment {

    @Arg String appId;
    @Arg String eventId;
    /**
     * When given, only the item with this id is offered, and the spinner is locked to it.
     */
    @Arg(required = false) String taggableId;

    @Inject BriefcaseHelper briefcaseHelper;
    @Inject HoustonProvider houstonProvider;
    @Inject AttendeesReactiveDataset attendeesDataset;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;

    @BindView(R.id.note_item) Spinner itemSpinner;
    @BindView(R.id.note_edit_text) EditText text;

    private final List<GuideItem> taggableItems = new ArrayList<>();

    public static NewNoteFragment newInstanceCreateNote(String appId, String eventId, String taggableId) {
        return new NewNoteFragmentBuilder(appId, eventId).taggableId(taggableId).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_note;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects itself rather than through AppStageInjectable because the component depends on
        // appId and eventId, which super.onCreate has just filled.
        BrivivelApplication.getApp(getActivity()).getOrCreateAppStageComponent(appId, eventId).inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.new_note);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // first() takes a single features snapshot, so later updates do not rebuild the spinner
        // while the user writes. concatMap keeps the features' order, and a feature with a null
        // item list adds nothing.
        unsubscribeOnDestroyView(Utils.getFeaturesWithItems(houstonProvider, attendeesDataset,
                hubSettingsDataset, getActivity())
                .first()
                .flatMap(features -> features.ofType(HasTaggableItems.class)
                        .concatMap(feature -> Observable.<GuideItem>from(Utils.emptyIfNull(feature.getTaggableItems())))
                        .filter(item -> taggableId == null || taggableId.equals(item.id))
                        .toList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showItems));
    }

    private void showItems(List<? extends GuideItem> items) {
        taggableItems.clear();
        taggableItems.addAll(items);
        List<String> titles = new ArrayList<>();
        for (GuideItem item : items) {
            titles.add(item.getTitle());
        }
        itemSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dialog_text_item, titles));
        // Locked when an item id was given, since the list then holds at most that item.
        itemSpinner.setEnabled(taggableId == null);
    }

    @OnClick(R.id.note_save)
    void onSaveClick() {
        int position = itemSpinner.getSelectedItemPosition();
        // The spinner reports -1 when it holds no items. Empty text, no selection or a position
        // outside taggableItems all show the same error on the text field.
        if (TextUtils.isEmpty(text.getText().toString().trim()) || position < 0 || position >= taggableItems.size()) {
            text.setError(getString(R.string.empty_note));
            return;
        }
        GuideItem item = taggableItems.get(position);
        NoteBriefcase note = new NoteBriefcase();
        note.attrs.text = text.getText().toString().trim();
        note.attrs.tag = new NoteBriefcase.Tag();
        note.attrs.tag.id = item.id;
        note.attrs.tag.featureId = item.featureId;
        note.attrs.tag.object = new NoteBriefcase.TaggedObject();
        note.attrs.tag.object.title = item.getTitle();
        // The note is saved on the device only, and the screen closes right after.
        briefcaseHelper.saveLocal(note);
        getActivity().onBackPressed();
    }
}
