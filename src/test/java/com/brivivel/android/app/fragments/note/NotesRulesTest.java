/*
 * Checks the notes screen's rules, mostly through NotesFragment's static helpers on notes built by
 * note(). The rules covered are: grouping notes whose item is in no feature, matching a search
 * against a note's text and tagged title, and newest-first order. The last test runs the guide and
 * swaps the fragment's AppMetadataHelper as the fragment is created, to check that pull-to-refresh
 * stays off for an app that is not social.
 */
package com.brivivel.android.app.fragments.note;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Pair;

import com.brivivel.android.app.AppTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.inject.Inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotesRulesTest extends AppTestCase {

    static class Deps {
        @Inject SocialProvider socialProvider;
        @Inject ProfileReactiveDataset profileDataset;
    }

    /**
     * Sets only what these rules read: the text, the tag id and the tagged title. The timestamp
     * stays at its default until a test sets it.
     */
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

        // Only "sp1" is in the known id set, so "zz" is the one note expected in the pair named
        // "removed".
        Pair removed = NotesFragment.splitRemoved(Arrays.asList(known, gone), new HashSet<>(Collections.singleton("sp1")));
        assertEquals("removed", removed.first);
        assertEquals(Collections.singletonList(gone), removed.second);
        assertTrue(gone.wasFeatureRemoved);
        assertFalse(known.wasFeatureRemoved);

        // Padding and case are ignored: " Lunch " still finds "After lunch", and "ana" finds the
        // title "Ana Ribeiro".
        assertTrue(NotesFragment.matchesQuery(" Lunch ", gone));
        assertTrue(NotesFragment.matchesQuery("ana", known));
        assertFalse(NotesFragment.matchesQuery("keynote", known));
    }

    @Test
    public void notesAMonthApartListNewestFirst() {
        NoteBriefcase older = note("sp1", "Ana Ribeiro", "First day");
        NoteBriefcase newer = note("sp1", "Ana Ribeiro", "A month on");
        older.timestamp = 1775000000000L;
        // Thirty days is 30 × 86,400,000 = 2,592,000,000 ms, which is beyond int's 2,147,483,647,
        // so the 30L keeps the sum in long arithmetic.
        newer.timestamp = older.timestamp + 30L * 24 * 60 * 60 * 1000;
        // A positive result sorts the first argument after the second, as a Comparator does, so
        // the older note lists below the newer one.
        assertTrue(NotesFragment.newestFirst(older, newer) > 0);
    }

    @Test
    public void aSignedInUserOfAnAppWithoutSocialBriefcasesHasNoPullToRefresh() {
        await(stage(new Deps()).socialProvider.login(null, null, "Eva Lima", "eva@test"));
        GuideActivity activity = startGuide();
        NotesFragment[] notes = new NotesFragment[1];
        // Catching the fragment in onFragmentCreated puts the overriding helper in place before
        // the fragment's view is made. The true argument also reports fragments nested inside
        // other fragments.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle state) {
                if (fragment instanceof NotesFragment) {
                    notes[0] = (NotesFragment) fragment;
                    notes[0].appMetadataHelper = new AppMetadataHelper(activity) {
                        @Override
                        public boolean isSocial() {
                            return false;
                        }
                    };
                }
            }
        }, true);
        activity.findViewById(R.id.start_favorites).performClick();
        waitFor(() -> notes[0] != null && notes[0].getView() != null);
        // The check comes after a profile update, so the switch must stay off once new profile
        // data arrives, not only at start.
        await(stage(new Deps()).profileDataset.update());
        settle(100);
        assertFalse(notes[0].mSwipeRefreshLayout.isEnabled());
    }
}
