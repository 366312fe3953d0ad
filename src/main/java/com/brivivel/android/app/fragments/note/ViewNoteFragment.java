/*
 * Looks up one note among briefcaseHelper's briefcases by noteId, shows its tagged item's title
 * and its text, and saves edited text locally. onViewCreated does the lookup and allows editing
 * only when the editable argument is true and the note was found, which is what lets onSaveClick
 * use note without a null check.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Shows a note; an editable one can be changed. The note of an item that is gone is read-only.
 */
@FragmentWithArgs
public class ViewNoteFragment extends BaseAppFragment implements AppStageInjectable {

    @Arg boolean editable;
    @Arg String noteId;

    @Inject BriefcaseHelper briefcaseHelper;

    @BindView(R.id.note_item_title) TextView itemTitle;
    @BindView(R.id.note_edit_text) EditText text;
    @BindView(R.id.note_save) View save;

    private NoteBriefcase note;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_view_note;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.note);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scans every briefcase without stopping, so if two notes shared noteId the later one
        // would win; noteId must be non-null, as equals is called on it.
        for (Briefcase briefcase : briefcaseHelper.getBriefcases()) {
            if (briefcase instanceof NoteBriefcase && noteId.equals(briefcase.id)) {
                note = (NoteBriefcase) briefcase;
            }
        }
        if (note != null) {
            NoteBriefcase.Tag tag = note.attrs.tag;
            // A note without a tag, or a tag without its stored object, shows no title rather than
            // failing.
            itemTitle.setText(tag == null || tag.object == null ? null : tag.object.title);
            text.setText(note.attrs.text);
        }
        // A missing note leaves the field unfilled and disabled and hides the save button, even on
        // an editable screen.
        text.setEnabled(editable && note != null);
        save.setVisibility(editable && note != null ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.note_save)
    void onSaveClick() {
        // The text is stored trimmed, so '  hi ' saves as 'hi', and the screen closes once it is
        // saved.
        note.attrs.text = text.getText().toString().trim();
        briefcaseHelper.saveLocal(note);
        getActivity().onBackPressed();
    }
}
