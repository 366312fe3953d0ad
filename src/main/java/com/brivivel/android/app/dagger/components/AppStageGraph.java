/*
 * Builds every shared object of one app-and-event stage in the constructor and stores each in a
 * map, under a key made from its type name and an optional qualifier name. It serves them back in
 * two ways. The typed inject overloads hand lazy map lookups to generated members injectors.
 * inject(Object) walks a target's class chain by reflection and sets each @Inject field from the
 * same map. Everything is made once per graph, so all classes injected from one graph share the
 * same instances.
 */
package com.brivivel.android.app.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.AttendeeFragment_MembersInjector;
import com.brivivel.android.app.fragments.bookmarks.FavoritesFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesFragment_MembersInjector;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment_MembersInjector;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.fragments.note.NotesFragment_MembersInjector;
import com.brivivel.android.app.fragments.profiles.AttendeeSocialController;
import com.brivivel.android.app.fragments.profiles.AttendeeSocialController_MembersInjector;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.api.BriefcasesApi;
import com.brivivel.android.app.providers.api.HoustonApi;
import com.brivivel.android.app.providers.api.SocialApi;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.LeaderboardReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;

import dagger.MembersInjector;
import retrofit.RestAdapter;

/**
 * The stage component, written by hand: it makes each provider of the stage once, injects the
 * classes that have a members injector through it, and sets the @Inject fields of the others.
 */
public class AppStageGraph implements AppStageComponent {

    /**
     * Keyed by key(type, qualifier) and filled only in the constructor, so later lookups see a
     * fixed set; a second put under the same key replaces the first.
     */
    private final Map<String, Object> instances = new HashMap<>();
    private final SharedPreferences stagePreferences;
    /**
     * A members injector that does nothing, passed to the generated fragment injectors as their
     * supertype step; whatever they hand it is left untouched.
     */
    private final MembersInjector<Object> noSupertypeFields = instance -> { };

    public AppStageGraph(Context context, String appId, String eventId, RestAdapter restAdapter,
                         ObjectMapper mapper, SharedPreferences appPreferences,
                         com.androidsocialnetworks.lib.g_2 socialNetworks) {
        // Each app and event pair gets its own preferences file: app "a1" and event "e9" give
        // "stage_a1_e9".
        stagePreferences = context.getSharedPreferences("stage_" + appId + "_" + eventId,
                Context.MODE_PRIVATE);
        // Objects are built before they are registered because later constructors take them
        // directly: stagePreferences must exist before HoustonProvider and BriefcaseHelper, and
        // socialProvider before every dataset.
        PersistenceManager persistenceManager = new PersistenceManager(appPreferences);
        SocialProvider socialProvider = new SocialProvider(
                restAdapter.create(SocialApi.class), persistenceManager, mapper);
        // The two theme colours are read from resources once, here, and passed in as ints.
        HoustonProvider houstonProvider = new HoustonProvider(restAdapter.create(HoustonApi.class),
                appId, eventId, stagePreferences, mapper,
                context.getResources().getColor(R.color.primary),
                context.getResources().getColor(R.color.secondary));
        ProfileReactiveDataset profileDataset = new ProfileReactiveDataset(socialProvider);
        BriefcaseHelper briefcaseHelper = new BriefcaseHelper(eventId, stagePreferences,
                persistenceManager, restAdapter.create(BriefcasesApi.class), mapper);
        LocalTimelineManager localTimelineManager = new LocalTimelineManager(socialProvider, eventId);

        // Each object is registered under its exact class; a lookup must ask for that same class,
        // not a supertype or interface, to find it.
        put(Context.class, context);
        put(ObjectMapper.class, mapper);
        // The same type is registered twice: unqualified for the stage file, and with
        // @ForApplication for the app-wide preferences passed in; the two keys differ only in the
        // "@" suffix.
        put(SharedPreferences.class, stagePreferences);
        put(SharedPreferences.class, ForApplication.class, appPreferences);
        // Reachable only by asking for String with @BriefcaseEventId; an unqualified String field
        // finds nothing.
        put(String.class, BriefcaseEventId.class, eventId);
        put(com.androidsocialnetworks.lib.g_2.class, socialNetworks);
        put(PersistenceManager.class, persistenceManager);
        put(SocialProvider.class, socialProvider);
        put(HoustonProvider.class, houstonProvider);
        put(ProfileReactiveDataset.class, profileDataset);
        put(HubSettingsReactiveDataset.class, new HubSettingsReactiveDataset(socialProvider, eventId));
        put(AttendeesReactiveDataset.class, new AttendeesReactiveDataset(socialProvider, eventId));
        put(LeaderboardReactiveDataset.class, new LeaderboardReactiveDataset(socialProvider, eventId));
        put(BadgeTagsReactiveDataset.class, new BadgeTagsReactiveDataset(socialProvider, eventId));
        put(MyAttendeeDataset.class, new MyAttendeeDataset(socialProvider, eventId));
        put(ReactiveDataFacade.class, new ReactiveDataFacade());
        put(BriefcaseHelper.class, briefcaseHelper);
        put(BookmarkController.class, new BookmarkController(briefcaseHelper));
        put(SessionReminderController.class, new SessionReminderController(briefcaseHelper));
        put(LocalTimelineManager.class, localTimelineManager);
        put(TimeLineAgregator.class, new TimeLineAgregator(socialProvider, eventId, localTimelineManager));
        put(KeenHelper.class, new KeenHelper(appId, eventId));
        put(FlowUtils.class, new FlowUtils(socialProvider, profileDataset));
        put(AppMetadataHelper.class, new AppMetadataHelper(context));
    }

    private void put(Class<?> type, Object instance) {
        put(type, null, instance);
    }

    private void put(Class<?> type, Class<? extends Annotation> qualifier, Object instance) {
        instances.put(key(type, qualifier), instance);
    }

    private static String key(Class<?> type, Class<? extends Annotation> qualifier) {
        return type.getName() + (qualifier == null ? "" : "@" + qualifier.getName());
    }

    @SuppressWarnings("unchecked")
    private <T> Provider<T> provider(Class<T> type, Class<? extends Annotation> qualifier) {
        // The lookup runs at each get(), not now, so a missing key yields null when the injector
        // asks for it rather than failing here. The unchecked cast holds because every put in the
        // constructor stores an instance of the class named in its key.
        return () -> (T) instances.get(key(type, qualifier));
    }

    private <T> Provider<T> provider(Class<T> type) {
        return provider(type, null);
    }

    @Override
    public void inject(AttendeeFragment fragment) {
        // Providers go in the order of the generated create method's parameters; each is typed, so
        // a wrong order of different types does not compile. The unqualified SharedPreferences
        // here is the stage file.
        AttendeeFragment_MembersInjector.create(noSupertypeFields::injectMembers,
                provider(FlowUtils.class), provider(BookmarkController.class),
                provider(BadgeTagsReactiveDataset.class), provider(HubSettingsReactiveDataset.class),
                provider(LeaderboardReactiveDataset.class), provider(SharedPreferences.class),
                provider(HoustonProvider.class), provider(AttendeesReactiveDataset.class))
                .injectMembers(fragment);
    }

    @Override
    public void inject(FavoritesFragment fragment) {
        FavoritesFragment_MembersInjector.create(noSupertypeFields::injectMembers,
                provider(KeenHelper.class), provider(HoustonProvider.class),
                provider(AttendeesReactiveDataset.class), provider(ProfileReactiveDataset.class),
                provider(HubSettingsReactiveDataset.class), provider(AppMetadataHelper.class),
                provider(BriefcaseHelper.class), provider(BookmarkController.class),
                provider(SessionReminderController.class))
                .injectMembers(fragment);
    }

    @Override
    public void inject(FavoritesNotesPagerFragment fragment) {
        // The event id is found only through its qualified key.
        FavoritesNotesPagerFragment_MembersInjector.create(noSupertypeFields::injectMembers,
                provider(Context.class), provider(String.class, BriefcaseEventId.class),
                provider(AppMetadataHelper.class), provider(BriefcaseHelper.class),
                provider(HoustonProvider.class), provider(ReactiveDataFacade.class),
                provider(AttendeesReactiveDataset.class), provider(HubSettingsReactiveDataset.class))
                .injectMembers(fragment);
    }

    @Override
    public void inject(NotesFragment fragment) {
        NotesFragment_MembersInjector.create(noSupertypeFields::injectMembers,
                provider(BriefcaseHelper.class), provider(HoustonProvider.class),
                provider(AppMetadataHelper.class), provider(ProfileReactiveDataset.class),
                provider(String.class, BriefcaseEventId.class), provider(AttendeesReactiveDataset.class),
                provider(HubSettingsReactiveDataset.class))
                .injectMembers(fragment);
    }

    @Override
    public void inject(AttendeeSocialController controller) {
        // Unlike the fragment injectors, this create takes no supertype injector as its first
        // argument.
        AttendeeSocialController_MembersInjector.create(provider(ProfileReactiveDataset.class),
                provider(HubSettingsReactiveDataset.class), provider(FlowUtils.class),
                provider(SocialProvider.class), provider(ObjectMapper.class), provider(Context.class))
                .injectMembers(controller);
    }

    @Override
    public void inject(Object target) {
        // Walks from the runtime class up through every superclass until getSuperclass returns
        // null, so fields declared in base classes are set too.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) {
                    // The key uses the field's declared type. A field declared as HoustonProvider
                    // finds the registered one, while a field typed as an interface or supertype
                    // of a registered class finds nothing.
                    Object instance = instances.get(key(field.getType(), qualifierOf(field)));
                    if (instance == null) {
                        // A missing instance stops injection with an exception; fields already set
                        // earlier in this walk stay set.
                        throw new IllegalStateException("Nothing to inject into " + field);
                    }
                    try {
                        // Lets set reach private and package-private fields; an
                        // IllegalAccessException is rethrown unchecked with its cause kept.
                        field.setAccessible(true);
                        field.set(target, instance);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private static Class<? extends Annotation> qualifierOf(Field field) {
        // Returns the type of the first annotation that itself carries @Qualifier, such as
        // @ForApplication. Other annotations such as @Inject are skipped, a second qualifier on
        // the field is ignored, and null selects the unqualified key.
        for (Annotation annotation : field.getAnnotations()) {
            if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                return annotation.annotationType();
            }
        }
        return null;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // This is the same object as the unqualified SharedPreferences entry, so callers and
        // injected fields share one stage file.
        return stagePreferences;
    }
}
