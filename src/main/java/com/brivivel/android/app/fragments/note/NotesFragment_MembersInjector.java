/*
 * Fills NotesFragment's injected fields from providers: the base class's members first, through
 * the supertype injector, then each field of NotesFragment from its own provider. The constructor
 * and create only store the providers; nothing is resolved until injectMembers runs, and each call
 * asks every provider again.
 */
package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotesFragment_MembersInjector implements MembersInjector<NotesFragment> {
  /**
   * Injects the BaseAppFragment members before the fields declared in NotesFragment.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<BriefcaseHelper> mBriefcaseHelperProvider;
  private final Provider<HoustonProvider> mHoustonProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;
  private final Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider;
  /**
   * Supplies briefcaseEventId, the String field qualified with BriefcaseEventId.
   */
  private final Provider<String> mBriefcaseEventIdProvider;
  private final Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider;
  private final Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider;

  public NotesFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<BriefcaseHelper> mBriefcaseHelperProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<String> mBriefcaseEventIdProvider,
      Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider only shows up
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBriefcaseHelperProvider != null;
    this.mBriefcaseHelperProvider = mBriefcaseHelperProvider;
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
    assert mProfileReactiveDatasetProvider != null;
    this.mProfileReactiveDatasetProvider = mProfileReactiveDatasetProvider;
    assert mBriefcaseEventIdProvider != null;
    this.mBriefcaseEventIdProvider = mBriefcaseEventIdProvider;
    assert mAttendeesReactiveDatasetProvider != null;
    this.mAttendeesReactiveDatasetProvider = mAttendeesReactiveDatasetProvider;
    assert mHubSettingsReactiveDatasetProvider != null;
    this.mHubSettingsReactiveDatasetProvider = mHubSettingsReactiveDatasetProvider;
  }

  @Override
  public void injectMembers(NotesFragment instance) {
    // A null target fails with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each get() is called once per injection; whether it returns a new or a shared instance
    // depends on the provider.
    instance.briefcaseHelper = mBriefcaseHelperProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
    instance.profileDataset = mProfileReactiveDatasetProvider.get();
    instance.briefcaseEventId = mBriefcaseEventIdProvider.get();
    instance.attendeesDataset = mAttendeesReactiveDatasetProvider.get();
    instance.hubSettingsDataset = mHubSettingsReactiveDatasetProvider.get();
  }

  public static MembersInjector<NotesFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<BriefcaseHelper> mBriefcaseHelperProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<String> mBriefcaseEventIdProvider,
      Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider) {  
    // Equivalent to calling the constructor with the same providers, in the same order.
    return new NotesFragment_MembersInjector(supertypeInjector, mBriefcaseHelperProvider, mHoustonProvider, mAppMetadataHelperProvider, mProfileReactiveDatasetProvider, mBriefcaseEventIdProvider, mAttendeesReactiveDatasetProvider, mHubSettingsReactiveDatasetProvider);
  }
}
