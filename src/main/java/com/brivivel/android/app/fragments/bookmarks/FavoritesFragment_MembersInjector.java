/*
 * Fills the injectable fields of FavoritesFragment from Dagger providers, through the
 * MembersInjector interface. The constructor stores one provider per field plus the injector for
 * BaseAppFragment. injectMembers runs the BaseAppFragment injector first, then sets each of the
 * nine fields from its own provider. create is a static factory that passes its arguments straight
 * to the constructor.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FavoritesFragment_MembersInjector implements MembersInjector<FavoritesFragment> {
  /**
   * Fills the fields declared on BaseAppFragment before this class sets its own fields.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<AttendeesReactiveDataset> attendeesDatasetProvider;
  private final Provider<ProfileReactiveDataset> profileDatasetProvider;
  private final Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;

  public FavoritesFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<KeenHelper> keenHelperProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<AttendeesReactiveDataset> attendeesDatasetProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<BookmarkController> bookmarkControllerProvider,
      Provider<SessionReminderController> sessionReminderControllerProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is accepted
    // here and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert attendeesDatasetProvider != null;
    this.attendeesDatasetProvider = attendeesDatasetProvider;
    assert profileDatasetProvider != null;
    this.profileDatasetProvider = profileDatasetProvider;
    assert hubSettingsDatasetProvider != null;
    this.hubSettingsDatasetProvider = hubSettingsDatasetProvider;
    assert appMetadataHelperProvider != null;
    this.appMetadataHelperProvider = appMetadataHelperProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
  }

  @Override
  public void injectMembers(FavoritesFragment instance) {
    // A null target is rejected at once with a NullPointerException, before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is injected first, so base-class fields are set before the subclass fields
    // that follow.
    supertypeInjector.injectMembers(instance);
    // get() is called once per field on every injection. Whether that returns a new or a shared
    // object depends on how the binding is scoped.
    instance.keenHelper = keenHelperProvider.get();
    instance.houstonProvider = houstonProvider.get();
    instance.attendeesDataset = attendeesDatasetProvider.get();
    instance.profileDataset = profileDatasetProvider.get();
    instance.hubSettingsDataset = hubSettingsDatasetProvider.get();
    instance.appMetadataHelper = appMetadataHelperProvider.get();
    instance.briefcaseHelper = briefcaseHelperProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
    instance.sessionReminderController = sessionReminderControllerProvider.get();
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the new injector
   * typed as the interface.
   */
  public static MembersInjector<FavoritesFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<KeenHelper> keenHelperProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<AttendeesReactiveDataset> attendeesDatasetProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<BookmarkController> bookmarkControllerProvider,
      Provider<SessionReminderController> sessionReminderControllerProvider) {
    return new FavoritesFragment_MembersInjector(supertypeInjector, keenHelperProvider, houstonProvider, attendeesDatasetProvider, profileDatasetProvider, hubSettingsDatasetProvider, appMetadataHelperProvider, briefcaseHelperProvider, bookmarkControllerProvider, sessionReminderControllerProvider);
  }
}
