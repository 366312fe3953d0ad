/*
 * Shows the user's bookmarked items from every bookmarkable feature as one list, and rebuilds that
 * list when its inputs change. Three streams feed the list: the feature lists for the briefcase
 * group the parent has selected, the set of bookmarked item ids taken from the briefcases, and the
 * parent's search text. Each combination of the three goes through fillContent. fillContent builds
 * a new outer adapter with one typed sub-adapter per feature, publishes the item total on the
 * count stream, and switches to an empty view when nothing matches. Pull-to-refresh emits on
 * updates, which starts a briefcase sync and reports how it ended. The parent fragment must be
 * both a FavoritesHost and a SearchableFragment, and the injected fields must be set in onCreate
 * before the view is built.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.CountableContainer;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.OperatorToObservableSet;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.android.app.widget.decorators.FavoritesAdapterItemDecoration;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Notification;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import timber.log.Timber;

@FragmentWithArgs
public class FavoritesFragment extends BaseAppFragment implements CountableContainer {

  /**
   * Holds the last published bookmarked-item total, starting at 0. As a BehaviorSubject it gives a
   * late subscriber of getCountsObservable the current count at once. onDestroy completes it, and
   * any later onNext is then ignored.
   */
  private BehaviorSubject<Integer> countSubject = BehaviorSubject.create(0);
  /**
   * Each pull-to-refresh emits here. The switchMap in onViewCreated turns each emission into a
   * briefcase sync and drops a sync that is still running when a newer refresh arrives.
   */
  private PublishSubject<Void> updates = PublishSubject.create();

  /**
   * appId and eventId must be set before onCreate, because injection uses them to pick the stage
   * component.
   */
  public static FavoritesFragment newFavoritesFragment(String appId, String eventId) {
    return new FavoritesFragmentBuilder(appId, eventId).build();
  }

  /**
   * Read from the fragment arguments. Both values select the injection component in onCreate and
   * are passed on to ModalEventActivity when item details are opened.
   */
  @Arg String appId;
  @Arg String eventId;

  /**
   * The fields from here down are filled by injectMembers during onCreate and are null before it.
   * onViewCreated and the click handlers depend on them.
   */
  KeenHelper keenHelper;
  HoustonProvider houstonProvider;
  AttendeesReactiveDataset attendeesDataset;
  ProfileReactiveDataset profileDataset;
  HubSettingsReactiveDataset hubSettingsDataset;
  AppMetadataHelper appMetadataHelper;
  BriefcaseHelper briefcaseHelper;
  BookmarkController bookmarkController;
  SessionReminderController sessionReminderController;

  @BindView(R.id.empty_view) View mEmptyView;
  @BindView(R.id.list) RecyclerView mRecyclerView;
  @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.empty_text) TextView mEmptyText;


  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_favorites;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so appId and eventId must already hold their argument values. The
    // component chosen for that pair fills every injected field declared above.
    BrivivelApplication.getApp(getActivity()).getOrCreateAppStageComponent(appId, eventId).inject(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Drawable dividerDrawable = getResources().getDrawable(R.drawable.divider_guide_list);
    // The item animator is cast to SimpleItemAnimator, so the list must keep an animator of that
    // type. Turning off change animations makes items that are updated in place redraw without a
    // cross-fade.
    mRecyclerView.addItemDecoration(new FavoritesAdapterItemDecoration(dividerDrawable, getBaseActivity()));
    ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    // Pull-to-refresh starts off and is switched on only by the profile subscription below, once a
    // non-null profile arrives in a social app.
    mSwipeRefreshLayout.setEnabled(false);
    // This subscription lives as long as the view. null profiles are filtered out, and each real
    // profile turns swiping on only when the app is social.
    unsubscribeOnDestroyView(profileDataset
        .getUpdates()
        .filter(RxUtils.notNull)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(profile -> {
          mSwipeRefreshLayout.setEnabled(appMetadataHelper.isSocial());
        }));

    // Only social apps get a refresh listener. In every other app the layout stays disabled.
    if (appMetadataHelper.isSocial()) {
      mSwipeRefreshLayout.setOnRefreshListener(() -> {
        // Emitting on updates starts a briefcase sync through the switchMap set up at the end of
        // this method.
        updates.onNext((Void) null);
        // This subscription is tied to the fragment's lifetime rather than the view's, so the
        // settings reload keeps running if the view is torn down, and its result is discarded.
        unsubscribeOnDestroy(hubSettingsDataset.update().subscribe(RxUtils.nop()));
      });
      mSwipeRefreshLayout.setColorSchemeResources(R.color.appearance_light_blue,
          R.color.appearance_green,
          R.color.appearance_yellow,
          R.color.appearance_red);
    } else {
      mSwipeRefreshLayout.setEnabled(false);
    }

    // Each emitted briefcase list is turned into the set of visible item ids by
    // briefcaseObservable.
    Observable briefcases = briefcaseHelper.getBriefcaseObservable()
        .flatMap(FavoritesFragment::briefcaseObservable);
    // The parent must implement FavoritesHost, or this cast throws. distinctUntilChanged stops the
    // same group, re-emitted, from rebuilding the list.
    Observable<FeatureBriefcaseGroup> widgets = ((FavoritesHost) getParentFragment())
        .getFeatureBriefcaseGroup()
            .distinctUntilChanged();

    // combineLatest emits nothing until each of its three sources has emitted once; after that,
    // every change in any source produces a new Triple of (feature list, id set, search text).
    // switchMap drops the old group stream whenever the features reload. fillFromTriple expects
    // exactly this Triple shape.
    unsubscribeOnDestroyView(Observable.combineLatest(
        getFeatures()
            .switchMap(it -> combineFeatures(widgets, it)),
        briefcases,
        ((SearchableFragment) getParentFragment()).searchObs, Triple::create)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(TripleAction.create(this)));

    // Each refresh becomes a sync whose outcome arrives as a Notification. Because syncBriefcases
    // materializes the sync, a failure comes through as a value instead of ending updates, so
    // later refreshes still work.
    unsubscribeOnDestroyView(updates.switchMap(this::syncBriefcases)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(SetItemsAction.create(this)));
  }

  Observable syncBriefcases(Void ignored) {
    // materialize wraps each onNext, onError and onCompleted from the sync in a Notification
    // value.
    return briefcaseHelper.sync()
        .materialize();
  }

  void onSyncResult(Notification notification) {
    // The spinner stops on every notification, including the final completion. Only onNext is
    // logged, and only onError is shown to the user.
    mSwipeRefreshLayout.setRefreshing(false);
    if (notification.isOnNext()) {
      Timber.d("breifcases synced");
    } else if (notification.isOnError()) {
      Utils.userError(getActivity(), notification.getThrowable(),
          getString(R.string.can_not_update_favorites),
          "Briefcases sync error");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs at fragment destroy, not view destroy. Count subscribers receive onCompleted here.
    countSubject.onCompleted();
  }

  @SuppressWarnings("unchecked")
  private Observable<Observable<Feature>> getFeatures() {
    // Emits one feature stream per load. Each inner stream loses its personalized schedules before
    // getFeatures hands it on.
    return Utils.getFeaturesWithItems(
        houstonProvider,
        attendeesDataset,
        hubSettingsDataset,
        getActivity())
            .map(FavoritesFragment::withoutPersonalizedSchedules);
  }

  // Leaves out personalized schedule features
  static Observable withoutPersonalizedSchedules(Observable featureObservable) {
    // Features that are not schedules always pass. A schedule feature passes only when
    // isPersonalized() is false.
    return featureObservable.filter(feature ->
                    !(feature instanceof ScheduleFeature) || !((ScheduleFeature) feature).isPersonalized());
  }

  /**
   * For every emitted briefcase group, emits the list of bookmarkable features that belong to it.
   */
  static Observable combineFeatures(Observable<FeatureBriefcaseGroup> groups,
                                        Observable<Feature> features) {
    // Each group is mapped to an inner observable by BriefcaseGroupFeatureMapper. flatMap with
    // identity subscribes to every inner observable and merges their output, so results for
    // earlier groups can still arrive after a newer group is emitted.
    return groups.map(BriefcaseGroupFeatureMapper.create(features))
        .flatMap(UtilityFunctions.identity());
  }

  // Collects the item ids of all briefcases that are not hidden
  static Observable briefcaseObservable(List list) {
    // ofType drops list elements that are not BookmarkableBriefcase. The remaining ones are
    // filtered, mapped to item ids, and gathered by the lifted operator into the Set that
    // fillContent receives.
    return Observable.from(list)
        .ofType(BookmarkableBriefcase.class)
        .filter(BookmarkableBriefcaseMapper.instance())
        .map(FeatureItemIdExtractor.instance())
        .lift(OperatorToObservableSet.instance());
  }

  // The "all" group matches every feature
  static Observable filterByGroup(Observable<Feature> items,
                                      FeatureBriefcaseGroup briefcaseWidget) {
    // Example: with featureId "all", every feature passes; with any other value, only the feature
    // whose id equals it passes. toList emits one list only after items completes, so an items
    // stream that never completes yields nothing.
    return items.filter(it -> "all".equals(briefcaseWidget.featureId)
            || it.id.equals(briefcaseWidget.featureId))
            .ofType(BookmarkableFeature.class)
            .toList();
  }

  void fillFromTriple(Triple triple) {
    //noinspection unchecked
    fillContent((List) triple.first,
        (Set) triple.second,
        (String) triple.third);
  }

  private <T extends Feature & BookmarkableFeature>
  void fillContent(List<BookmarkableFeature> features,
                   Set<String> favs,
                   String filter) {

    // A fresh outer adapter is built on every call and replaces the previous one at setAdapter.
    me.a.a.a.a_2 adapter =
        new me.a.a.a.a_2<>(getBaseActivity());
    int itemsCount = 0;

    for (BookmarkableFeature bookmarkableFeature : features) {
      @SuppressWarnings("unchecked") Feature feature = (Feature) bookmarkableFeature;

      // getAdapterFor returns null when the feature is none of the six handled types.
      Pair<RecyclerView.Adapter, Integer> adapterWithCount = getAdapterFor(
          (T) feature,
          favs,
          filter);

      // Adds that feature's filtered item count, with 0 as the fallback.
      itemsCount += Utils.nullSafe(() -> briefcaseCount(adapterWithCount), 0);
      RecyclerView.Adapter contentAdapter = adapterWithCount.first;
      // A feature with no matching items adds nothing, not even its title.
      if (contentAdapter != null && contentAdapter.getItemCount() > 0) {
        // features.size() counts every feature passed in, including those that add nothing.
        // Example: with two features of which only one has matches, the single visible section
        // still gets a title.
        if (features.size() > 1) {
          View header = Utils.generateTitle(getBaseActivity(), mRecyclerView, feature.name);
          header.setBackgroundResource(R.drawable.bg_title_with_dividers);
          adapter.a(header);
        }
        adapter.a(contentAdapter);
      }
    }

    // Example: 2 matching speakers and 3 matching sessions publish 5.
    countSubject.onNext(itemsCount);
    mRecyclerView.setAdapter(adapter);

    if (adapter.getItemCount() == 0) {
      // An empty search text means nothing is bookmarked, so the favorites message is shown.
      // Otherwise the empty list is blamed on the search.
      if (TextUtils.isEmpty(filter)) {
        mEmptyText.setText(R.string.no_favorites);
        mEmptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorites_empty, 0, 0);
      } else {
        mEmptyText.setText(R.string.no_search_result);
        mEmptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search_empty, 0, 0);
      }
      mEmptyView.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mEmptyView.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Used as the method-reference target that nullSafe evaluates.
   */
  static Integer briefcaseCount(Pair<RecyclerView.Adapter, Integer> pair) {
    return pair.second;
  }

  private <T extends Feature & BookmarkableFeature, I extends Identifiable & SearchableItem>
  Pair<RecyclerView.Adapter, Integer> getAdapterFor(T feature,
                                                    Set<String> favs,
                                                    String filter) {

    // Stays null when the feature matches none of the instanceof branches below.
    Pair<RecyclerView.Adapter, Integer> result = null;
    // Runs filterItems over the feature's bookmarkable items and uses the result as a plain List
    // for the adapters and their counts.
    List itemsForFilter = RxUtils.traverse(feature.getBookmarkableItems(),
        items -> filterItems(favs, filter, items));

    // The checks run in order and the first match wins. Each branch wires the item clicks back to
    // this fragment.
    if (feature instanceof SponsorsFeature) {
      SponsorsAdapter adapter = new SponsorsAdapter(getBaseActivity(), bookmarkController, itemsForFilter);
      adapter.setOnItemClickListener(sponsor -> {
        onSponsorClick(feature, sponsor);
      });
      result = Pair.create(adapter, itemsForFilter.size());
    } else if (feature instanceof SpeakersFeature) {
      SpeakersAdapter adapter = new SpeakersAdapter(getBaseActivity(), bookmarkController, itemsForFilter);
      adapter.setOnItemClickListener(speaker -> {
        onSpeakerClick(feature, speaker);
      });
      result = Pair.create(adapter, itemsForFilter.size());
    } else if (feature instanceof ExhibitorsFeature) {
      ExhibitorsAdapter adapter = new ExhibitorsAdapter(getBaseActivity(), bookmarkController, itemsForFilter);
      adapter.setOnItemClickListener(exhibitor -> {
        onExhibitorClick(feature, exhibitor);
      });
      result = Pair.create(adapter, itemsForFilter.size());
    } else if (feature instanceof ScheduleFeature) {
      // Sessions are sorted in place by time before the adapter receives them.
      Collections.sort(itemsForFilter, ScheduleFeature.SESSION_TIME_SORT_COMPARATOR);
      PersonalScheduleAdapter adapter = new PersonalScheduleAdapter(getActivity(), sessionReminderController);
      adapter.setChangeItemWithoutConfirmation(true);
      adapter.setSessionClickListener((session, position) -> {
        onSessionClick(feature, session, position);
      });
      adapter.setItems(itemsForFilter);
      result = Pair.create(adapter, itemsForFilter.size());
    } else if (feature instanceof MapFeature) {
      PlacesAdapter adapter = new PlacesAdapter(getActivity(), bookmarkController, itemsForFilter);
      adapter.setOnItemClickListener(place -> {
        onPlaceClick(feature, place);
      });
      result = Pair.create(adapter, itemsForFilter.size());
    } else if (feature instanceof FakeAttendeeFeature) {
      // Unlike the other branches, this adapter gets its items after construction, through
      // setItems.
      AttendeeAdapter adapter = new AttendeeAdapter(getBaseActivity(), bookmarkController);
      adapter.setLeftPadding(getResources().getDimensionPixelOffset(R.dimen.margin_small));
      adapter.setItems(itemsForFilter);
      adapter.setOnItemClickListener(attendee -> {
        onAttendeeClick(feature, attendee);
      });
      result = Pair.create(adapter, itemsForFilter.size());
    }
    return result;

  }

  /**
   * Keeps an item only when its id is in favs and it matches filter. Example: with favs {"a","b"},
   * an item "c" is dropped even if it matches the search. Every item must implement
   * SearchableItem, or the cast throws.
   */
  static Observable filterItems(Set<String> favs,
                                         String filter,
                                         Observable<Identifiable> items) {
    return items.filter(it -> favs.contains(it.getId())
        && Utils.match(filter, (SearchableItem) it));
  }

  private void handleItemClick(String featureName, Object tag) {
    // A null details fragment means the click does nothing: no report and no navigation. Only
    // GuideItem and Place tags are reported, under the "bookmarks" source; any other tag opens
    // without a report.
    BaseAppFragment itemDetailsFragment = Utils.getItemDetailsFragment(featureName, tag);
    if (itemDetailsFragment != null) {
      if (tag instanceof GuideItem) {
        GuideItem itemWithIdAndFeature = (GuideItem) tag;
        keenHelper.reportObjectDetails(itemWithIdAndFeature.getFeatureId(), itemWithIdAndFeature.getType(),
            itemWithIdAndFeature.getId(), null, "bookmarks");
      } else if (tag instanceof Place) {
        Place place = (Place) tag;
        keenHelper.reportObjectDetails(place.featureId, place.type,
            place.id, null, "bookmarks");
      }
      startActivity(ModalEventActivity.intent(getActivity(), appId, eventId, itemDetailsFragment));
    }
  }

  /**
   * Each click handler passes the feature's name, which selects the details fragment, together
   * with the clicked item.
   */
  void onSponsorClick(Feature feature, Sponsor sponsor) {
    handleItemClick(feature.name, sponsor);
  }

  void onSpeakerClick(Feature feature, Speaker speaker) {
    handleItemClick(feature.name, speaker);
  }

  void onExhibitorClick(Feature feature, Exhibitor exhibitor) {
    handleItemClick(feature.name, exhibitor);
  }

  void onSessionClick(Feature feature, Session session, int position) {
    handleItemClick(feature.name, session);
  }

  void onPlaceClick(Feature feature, Place place) {
    handleItemClick(feature.name, place);
  }

  void onAttendeeClick(Feature feature, Attendee attendee) {
    handleItemClick(feature.name, attendee);
  }

  @Override
  public String getTitle(Context context) {
    return context.getString(R.string.favorites);
  }

  @Override
  public boolean startInModalMode() {
    // This fragment always asks to be started in modal mode.
    return true;
  }

  @Override
  public Observable<Integer> getCountsObservable() {
    // asObservable hides the subject, so callers can read the counts but cannot push values into
    // them.
    return countSubject.asObservable();
  }
}
