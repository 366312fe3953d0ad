package com.brivivel.android.app.fragments.note;

import android.util.Pair;

import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotesRulesTest {

    private static NoteBriefcase note(String itemId, String itemTitle, String text) {
        NoteBriefcase note = new NoteBriefcase();
        note.attrs.text = text;
        note.attrs.tag = new NoteBriefcase.Tag();
        note.attrs.tag.id = itemId;
        note.attrs.tag.object = new NoteBriefcase.TaggedObject();
        note.attrs.tag.object.title = itemTitle;
        return note;
    }

    @Test
    public void notesOfItemsInNoFeatureGoToTheRemovedGroupAndSearchReadsTagAndText() {
        NoteBriefcase known = note("sp1", "Ana Ribeiro", "Ask about slides");
        NoteBriefcase gone = note("zz", "Old session", "After lunch");

        Pair removed = NotesFragment.splitRemoved(Arrays.asList(known, gone), new HashSet<>(Collections.singleton("sp1")));
        assertEquals("removed", removed.first);
        assertEquals(Collections.singletonList(gone), removed.second);
        assertTrue(gone.wasFeatureRemoved);
        assertFalse(known.wasFeatureRemoved);

        assertTrue(NotesFragment.matchesQuery(" Lunch ", gone));
        assertTrue(NotesFragment.matchesQuery("ana", known));
        assertFalse(NotesFragment.matchesQuery("keynote", known));
    }

    @Test
    public void notesAMonthApartListNewestFirst() {
        NoteBriefcase older = note("sp1", "Ana Ribeiro", "First day");
        NoteBriefcase newer = note("sp1", "Ana Ribeiro", "A month on");
        older.timestamp = 1775000000000L;
        newer.timestamp = older.timestamp + 30L * 24 * 60 * 60 * 1000;
        assertTrue(NotesFragment.newestFirst(older, newer) > 0);
    }
}
