/*
 * Dagger members injector for AttendeeSocialController. It keeps one Provider per injected field,
 * and injectMembers takes a value from each provider and writes it straight into the controller's
 * package-visible fields. create and the constructor take the providers in the same order.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.Context;

import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttendeeSocialController_MembersInjector implements MembersInjector<AttendeeSocialController> {
  private final Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider;
  private final Provider<HubSettingsReactiveDataset> mSettingsReactiveDatasetProvider;
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<SocialProvider> mSocialProvider;
  private final Provider<ObjectMapper> mMapperProvider;
  private final Provider<Context> contextProvider;

  public AttendeeSocialController_MembersInjector(
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<HubSettingsReactiveDataset> mSettingsReactiveDatasetProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<SocialProvider> mSocialProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<Context> contextProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // accepted here and fails only when injectMembers calls get on it.
    assert mProfileReactiveDatasetProvider != null;
    this.mProfileReactiveDatasetProvider = mProfileReactiveDatasetProvider;
    assert mSettingsReactiveDatasetProvider != null;
    this.mSettingsReactiveDatasetProvider = mSettingsReactiveDatasetProvider;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert mMapperProvider != null;
    this.mMapperProvider = mMapperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(AttendeeSocialController instance) {
    // A null target fails fast with a NullPointerException and a message, before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is assigned from its provider's get on every call. Whether the value is shared or
    // new depends on how the provider was bound.
    instance.profileDataset = mProfileReactiveDatasetProvider.get();
    instance.hubSettingsDataset = mSettingsReactiveDatasetProvider.get();
    instance.flowUtils = mFlowUtilsProvider.get();
    instance.socialProvider = mSocialProvider.get();
    instance.mapper = mMapperProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Static factory with the same parameters as the constructor, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<AttendeeSocialController> create(
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<HubSettingsReactiveDataset> mSettingsReactiveDatasetProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<SocialProvider> mSocialProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<Context> contextProvider) {
    return new AttendeeSocialController_MembersInjector(mProfileReactiveDatasetProvider, mSettingsReactiveDatasetProvider, mFlowUtilsProvider, mSocialProvider, mMapperProvider, contextProvider);
  }
}
