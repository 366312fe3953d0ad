/*
 * Note briefcase whose attrs hold a tag and the text; the item id comes from the tag, and the
 * tag's stored object gives a title that search and display can use.
 */
package com.brivivel.android.app.model.briefcase.notes;

import com.brivivel.android.app.model.briefcase.FeatureItemBriefcase;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A note, attached through its tag to an item of a feature.
 */
public class NoteBriefcase extends FeatureItemBriefcase<NoteBriefcase.NoteAttrs> {

    public static final String TYPE = "note";

    /**
     * What a note is attached to: the item's id and feature, and the item itself as it was then.
     */
    public static class Tag {
        public String id;
        public String featureId;
        public TaggedObject object;
    }

    /**
     * The tagged item's name, kept with the note so that it still reads after the item is gone.
     */
    public static class TaggedObject implements
            com.brivivel.android.app.model.features.items.SearchableItem {
        public String title;

        @Override
        public String[] getSearchableTexts() {
            return new String[] {title};
        }
    }

    public static class NoteAttrs {
        public Tag tag;
        public String text;
    }

    /** Set on the device when the tagged item is in no feature any more. */
    @JsonIgnore
    public boolean wasFeatureRemoved;

    public NoteBriefcase() {
        super(TYPE);
        attrs = new NoteAttrs();
    }

    @Override
    public String getItemId() {
        // A note without a tag has no item id and returns null.
        return attrs.tag == null ? null : attrs.tag.id;
    }
}
