/*
 * Declares how a stage's objects reach the classes that use them: five classes have their own
 * inject overload, any other object goes through inject(Object), and the stage preferences can be
 * read directly. Java picks the overload from the argument's static type at compile time, so a
 * class not listed here always lands on inject(Object).
 */
package com.brivivel.android.app.dagger.components;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeSocialController;

/**
 * What one stage (an app and one of its events) gives the classes that work on it.
 */
public interface AppStageComponent {

    void inject(AttendeeFragment fragment);

    void inject(FavoritesFragment fragment);

    void inject(FavoritesNotesPagerFragment fragment);

    void inject(NotesFragment fragment);

    void inject(AttendeeSocialController controller);

    /**
     * Sets the @Inject fields of any other class.
     */
    void inject(Object target);

    /** The stage's own preferences. */
    SharedPreferences getSharedPreferences();
}
