/*
 * Fills AttendeeFragment's @Inject fields. Keeps one Provider per field plus an injector for
 * BaseAppFragment; injectMembers runs the base injector first and then sets each field from its
 * provider's get() at call time. create is a static factory that passes the same arguments to the
 * constructor.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.LeaderboardReactiveDataset;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendeeFragment_MembersInjector implements MembersInjector<AttendeeFragment> {
  /**
   * Injects the inherited fields; injectMembers runs it before any AttendeeFragment field is set.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<BookmarkController> mBookmarkControllerProvider;
  private final Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider;
  private final Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider;
  private final Provider<LeaderboardReactiveDataset> leaderboardReactiveDatasetProvider;
  private final Provider<SharedPreferences> sharedPrefsProvider;
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider;

  public AttendeeFragment_MembersInjector(MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<BookmarkController> mBookmarkControllerProvider,
      Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<LeaderboardReactiveDataset> leaderboardReactiveDatasetProvider,
      Provider<SharedPreferences> sharedPrefsProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider) {
    // These null checks only run when JVM assertions are enabled; without them a null provider is
    // stored unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    assert mBookmarkControllerProvider != null;
    this.mBookmarkControllerProvider = mBookmarkControllerProvider;
    assert mBadgeTagsReactiveDatasetProvider != null;
    this.mBadgeTagsReactiveDatasetProvider = mBadgeTagsReactiveDatasetProvider;
    assert mHubSettingsReactiveDatasetProvider != null;
    this.mHubSettingsReactiveDatasetProvider = mHubSettingsReactiveDatasetProvider;
    assert leaderboardReactiveDatasetProvider != null;
    this.leaderboardReactiveDatasetProvider = leaderboardReactiveDatasetProvider;
    assert sharedPrefsProvider != null;
    this.sharedPrefsProvider = sharedPrefsProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert mAttendeesReactiveDatasetProvider != null;
    this.mAttendeesReactiveDatasetProvider = mAttendeesReactiveDatasetProvider;
  }

  @Override
  public void injectMembers(AttendeeFragment instance) {
    // Rejects a null fragment with an explicit message before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The fields are package-private and this class shares the fragment's package, so they are
    // assigned directly.
    instance.flowUtils = mFlowUtilsProvider.get();
    instance.bookmarkController = mBookmarkControllerProvider.get();
    instance.badgeTagsDataset = mBadgeTagsReactiveDatasetProvider.get();
    instance.hubSettingsDataset = mHubSettingsReactiveDatasetProvider.get();
    instance.leaderboardDataset = leaderboardReactiveDatasetProvider.get();
    instance.sharedPreferences = sharedPrefsProvider.get();
    instance.houstonProvider = houstonProvider.get();
    instance.attendeesDataset = mAttendeesReactiveDatasetProvider.get();
  }

  /**
   * Same parameters and order as the constructor, whose assertions therefore also apply here.
   */
  public static MembersInjector<AttendeeFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<BookmarkController> mBookmarkControllerProvider,
      Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<LeaderboardReactiveDataset> leaderboardReactiveDatasetProvider,
      Provider<SharedPreferences> sharedPrefsProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<AttendeesReactiveDataset> mAttendeesReactiveDatasetProvider) {
    return new AttendeeFragment_MembersInjector(supertypeInjector, mFlowUtilsProvider, mBookmarkControllerProvider, mBadgeTagsReactiveDatasetProvider, mHubSettingsReactiveDatasetProvider, leaderboardReactiveDatasetProvider, sharedPrefsProvider, houstonProvider, mAttendeesReactiveDatasetProvider);
  }
}
