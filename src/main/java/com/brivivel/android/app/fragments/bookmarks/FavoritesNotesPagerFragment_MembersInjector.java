/*
 * Dagger members injector that fills the fragment's injected fields from the providers it was
 * built with. injectMembers runs the SearchableFragment injector first, then reads each provider
 * once and assigns the result to the matching package-private field. Whether a later call receives
 * the same objects or new ones depends on each provider. The fragment reaches it through the
 * component's inject call in onCreate.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FavoritesNotesPagerFragment_MembersInjector implements MembersInjector<FavoritesNotesPagerFragment> {
  /**
   * Injects the fields declared by SearchableFragment.
   */
  private final MembersInjector<SearchableFragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  /**
   * Supplies the String qualified as the briefcase event id, which becomes briefcaseEventId.
   */
  private final Provider<String> mBriefcaseEventIdProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;
  private final Provider<BriefcaseHelper> mBriefcaseHelperProvider;
  private final Provider<HoustonProvider> mHoustonProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider;
  private final Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider;

  public FavoritesNotesPagerFragment_MembersInjector(MembersInjector<SearchableFragment> supertypeInjector, Provider<Context> ctxProvider, Provider<String> mBriefcaseEventIdProvider, Provider<AppMetadataHelper> mAppMetadataHelperProvider, Provider<BriefcaseHelper> mBriefcaseHelperProvider, Provider<HoustonProvider> mHoustonProvider, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider, Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails only when get() is called on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mBriefcaseEventIdProvider != null;
    this.mBriefcaseEventIdProvider = mBriefcaseEventIdProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
    assert mBriefcaseHelperProvider != null;
    this.mBriefcaseHelperProvider = mBriefcaseHelperProvider;
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mAttendeesReactiveDatasetProvider != null;
    this.mAttendeesReactiveDatasetProvider = mAttendeesReactiveDatasetProvider;
    assert mHubSettingsReactiveDatasetProvider != null;
    this.mHubSettingsReactiveDatasetProvider = mHubSettingsReactiveDatasetProvider;
  }

  @Override
  public void injectMembers(FavoritesNotesPagerFragment instance) {
    // A null instance fails at once with a message, rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before this class's own, so they are in place when the fields
    // below are assigned.
    supertypeInjector.injectMembers(instance);
    // get() is called anew on each injection, so the provider decides whether the value is shared
    // or fresh.
    instance.context = ctxProvider.get();
    instance.briefcaseEventId = mBriefcaseEventIdProvider.get();
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
    instance.briefcaseHelper = mBriefcaseHelperProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.attendeesDataset = mAttendeesReactiveDatasetProvider.get();
    instance.hubSettingsDataset = mHubSettingsReactiveDatasetProvider.get();
  }

  /**
   * Static factory that takes the same providers as the constructor and returns the injector as a
   * MembersInjector.
   */
  public static MembersInjector<FavoritesNotesPagerFragment> create(MembersInjector<SearchableFragment> supertypeInjector, Provider<Context> ctxProvider, Provider<String> mBriefcaseEventIdProvider, Provider<AppMetadataHelper> mAppMetadataHelperProvider, Provider<BriefcaseHelper> mBriefcaseHelperProvider, Provider<HoustonProvider> mHoustonProvider, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider, Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider) {  
      return new FavoritesNotesPagerFragment_MembersInjector(supertypeInjector, ctxProvider, mBriefcaseEventIdProvider, mAppMetadataHelperProvider, mBriefcaseHelperProvider, mHoustonProvider, mReactiveDataFacadeProvider, mAttendeesReactiveDatasetProvider, mHubSettingsReactiveDatasetProvider);
  }
}
