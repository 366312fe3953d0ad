/*
 * Shows a bookmarks screen: a two-page pager of favorites and notes whose tabs carry counts, plus
 * a sliding selector panel that lists feature groups of bookmarked items. On view creation, each
 * briefcase emission is filtered to visible items of the injected event and matched against the
 * item ids of every bookmarkable event feature. The result is a group for each feature, a group
 * for notes whose items are in no feature, and an "all" group holding the total, sorted by
 * featureOrder. The chosen group is shown in the toolbar label and pushed into a BehaviorSubject
 * that FavoritesHost callers read. Injection runs in onCreate and must precede onViewCreated,
 * which uses the injected helpers.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseAdapter;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.base.CountableContainer;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.model.briefcase.FeatureItemBriefcase;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.CompaniesFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.OperatorToObservableSet;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

@FragmentWithArgs
public class FavoritesNotesPagerFragment extends SearchableFragment
                                         implements FavoritesHost {

    /**
     * Sort order of groups in the selector: a feature's position here is its sort key, and
     * unlisted features go after all of these.
     */
    private static final List<Class<? extends Feature>> featureOrder = Arrays.asList(
            FakeAttendeeFeature.class,
            ScheduleFeature.class,
            SpeakersFeature.class,
            SponsorsFeature.class,
            StaffFeature.class,
            CompaniesFeature.class,
            ExhibitorsFeature.class,
            AboutFeature.class,
            MapFeature.class,
            NewsFeature.class);

    /**
     * Comparator handed to toSortedList, built from featureSortKey.
     */
    private static final Func2<FeatureBriefcaseGroup,FeatureBriefcaseGroup,Integer> compareFunction = Utils.compareFuncBy(FavoritesNotesPagerFragment::featureSortKey);

    /**
     * These are set by the injector in onCreate and are null before it, so nothing may read them
     * earlier.
     */
    Context context;
    /**
     * Briefcase entries and notes are kept only when their event equals this value.
     */
    @BriefcaseEventId String briefcaseEventId;
    AppMetadataHelper appMetadataHelper;
    BriefcaseHelper briefcaseHelper;
    HoustonProvider houstonProvider;
    ReactiveDataFacade reactiveDataFacade;
    AttendeesReactiveDataset attendeesDataset;
    HubSettingsReactiveDataset hubSettingsDataset;

    /**
     * Filled from fragment arguments by the builder used in newInstance.
     */
    @Arg String appId;
    @Arg String eventId;
    /**
     * Feature id to preselect; it is applied only when the fragment starts without saved state and
     * the id is non-empty.
     */
    @Arg(required = false) String selectedFeatureId;

    @BindView(R.id.toolbar)         Toolbar mToolbar;
    @BindView(R.id.tablayout)       TabLayout mTabLayout;
    @BindView(R.id.view_pager)      ViewPager mViewPager;
    @BindView(R.id.sliding_panel)   SlidingUpPanelLayout mSlidingUpPanelLayout;
    @BindView(R.id.feature_name)    TextView mFeatureName;
    @BindView(R.id.spinner_view)    View mFeatureSelector;
    @BindView(R.id.selector_icon)   ImageView mSelectorIcon;
    @BindView(R.id.recycler_view)   RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout) ProgressLayout mProgressLayout;

    private FeatureBriefcaseAdapter mFeatureBriefcaseAdapter;
    private Animation mRotateUp;
    private Animation mRotateDown;

    /**
     * Holds the current selection; a BehaviorSubject replays the latest group to each new
     * subscriber, so pages that subscribe after a selection still receive it.
     */
    private BehaviorSubject<FeatureBriefcaseGroup> mBriefcaseGroupSubject
            = BehaviorSubject.create();

    /**
     * Example: ScheduleFeature gives 1 and NewsFeature gives 9. An unlisted group gives
     * Integer.MAX_VALUE and sorts last, except one whose featureId is "all", which keeps -1 and
     * sorts before FakeAttendeeFeature at 0.
     */
    static Integer featureSortKey(FeatureBriefcaseGroup group) {
        int index = featureOrder.indexOf(group.featureClazz);
        if (index == -1 && !"all".equals(group.featureId)) {
            return Integer.MAX_VALUE;
        } else {
            return index;
        }
    }

    public static FavoritesNotesPagerFragment newInstance(String appId, String eventId) {
        return new FavoritesNotesPagerFragmentBuilder(appId, eventId).build();
    }

    /**
     * Takes appId and eventId from the activity rather than from the caller.
     */
    public static FavoritesNotesPagerFragment newInstance(BaseAppActivity activity, String selectedFeatureId) {
        return new FavoritesNotesPagerFragmentBuilder(activity.appId, activity.eventId)
                .selectedFeatureId(selectedFeatureId)
                .build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_favorites_notes_pager;
    }

    @Override
    public Observable<FeatureBriefcaseGroup> getFeatureBriefcaseGroup() {
        return mBriefcaseGroupSubject.asObservable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the animation loading below reads the injected context.
        BrivivelApplication.getApp(getActivity())
                .getOrCreateAppStageComponent(appId, eventId)
                .inject(this);

        mRotateUp = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        mRotateDown = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
        // Created here rather than with the view, so the same adapter is reused when the view is
        // recreated.
        mFeatureBriefcaseAdapter = new FeatureBriefcaseAdapter(getBaseActivity());
        mFeatureBriefcaseAdapter.setBookmarksClickListener(this::onBookmarksClick);
    }

    /**
     * Clicking a group in the panel list toggles the panel, which closes it while it is open, and
     * then publishes the group.
     */
    final void onBookmarksClick(FeatureBriefcaseGroup group) {
        selectorToggle();
        setSelectedItem(group);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress stays visible until onFeatureGroupsLoaded switches to content.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        unsubscribeOnDestroy(houstonProvider.getApplicationColors().subscribe(this::applyToolbarColors));

        FavoritesPagerAdapter adapter = new FavoritesPagerAdapter(
                getChildFragmentManager(), mTabLayout, this.appId, this.eventId);

        mViewPager.setAdapter(adapter);

        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Tabs are added lazily by the pager adapter, so a page may be selected before its tab
        // exists; forwarding that position would point past the tab list.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                if (position < mTabLayout.getTabCount()) {
                    super.onPageSelected(position);
                }
            }
        });

        // Dragging is off, so the panel opens and closes only through selectorToggle and
        // hideSelector.
        mSlidingUpPanelLayout.setTouchEnabled(false);

        if (mRecyclerView.getAdapter() != mFeatureBriefcaseAdapter) {
            mRecyclerView.setAdapter(mFeatureBriefcaseAdapter);
        }

        // Expanding search closes the selector panel.
        unsubscribeOnDestroy(mSearchExpandObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSelectorReset));

        // Each briefcase emission rebuilds the whole group list.
        Observable<List<FeatureBriefcaseGroup>> features = getBriefcaseIds(briefcaseHelper)
                .flatMap(this::buildFeatureBriefcaseGroups);
        // Kept disabled until the groups have loaded, so the panel cannot be opened empty.
        mFeatureSelector.setEnabled(false);
        mFeatureSelector.setOnClickListener(this::onSelectorClick);

        // savedInstanceState is captured so that onFeatureGroupsLoaded can tell a fresh start from
        // a restore on every later emission.
        unsubscribeOnDestroy(features.observeOn(AndroidSchedulers.mainThread()).subscribe(groups -> onFeatureGroupsLoaded(savedInstanceState, groups)));
    }

    /**
     * colors.first colors the backgrounds; colors.second colors the text, tab indicator and icons.
     */
    final void applyToolbarColors(android.support.v4.util.Pair colors) {
        // The raw Pair values are cast to Integer colours; any other type throws
        // ClassCastException.
        Utils.setupDefaultToolbar(getBaseActivity(), mToolbar, (Integer) colors.second);
        mTabLayout.setBackgroundColor((Integer) colors.first);
        mTabLayout.setTabTextColors(((Integer) colors.second).intValue(), ((Integer) colors.second).intValue());
        mTabLayout.setSelectedTabIndicatorColor((Integer) colors.second);
        mToolbar.setBackgroundColor((Integer) colors.first);
        // The title is emptied; mFeatureName carries the selected group's name instead.
        mToolbar.setTitle("");

        MenuTint.colorIcons(getActivity(), mToolbar.getMenu(), (Integer) colors.second);
        mFeatureName.setTextColor(((Integer) colors.second).intValue());
        mSelectorIcon.setImageDrawable(
                Utils.tintedDrawable(getContext(), R.drawable.ic_arrow_down, ((Integer) colors.second).intValue()));
    }

    /**
     * The unused Void parameter lets this serve as the subscriber of mSearchExpandObservable.
     */
    final void onSelectorReset(Void ignored) {
        hideSelector();
    }

    final void onSelectorClick(View view) {
        selectorToggle();
    }

    /**
     * Runs on the main thread for every emission of the group list, not only the first.
     */
    final void onFeatureGroupsLoaded(Bundle savedInstanceState, List<FeatureBriefcaseGroup> featureBriefcaseGroupList) {
        mFeatureSelector.setEnabled(true);
        mFeatureBriefcaseAdapter.setItemGroups(featureBriefcaseGroupList);

        // The argument preselects only on a fresh start; on a restore the adapter's current choice
        // is left as it is.
        if (savedInstanceState == null && !TextUtils.isEmpty(selectedFeatureId)) {
            mFeatureBriefcaseAdapter.setSelectedFeature(selectedFeatureId);
        }

        // Republishes the adapter's current selection on every load, so subscribers receive groups
        // with updated counts.
        FeatureBriefcaseGroup selectedGroup = mFeatureBriefcaseAdapter.getSelectedFeatureGroup();
        setSelectedItem(selectedGroup);

        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
        Timber.d("Feature groups are %s", featureBriefcaseGroupList.toString());
    }

    /**
     * group must be non-null; its name fills the label and every subscriber of
     * getFeatureBriefcaseGroup receives it.
     */
    private void setSelectedItem(FeatureBriefcaseGroup group) {
        mFeatureName.setText(group.featureName);
        this.mBriefcaseGroupSubject.onNext(group);
    }

    /**
     * Opens the panel with the up rotation or closes it with the down rotation, cancelling the
     * other animation first so the icon does not keep running it.
     */
    private void selectorToggle() {
        if (isSelectorHidden()) {
            showSelector();
            mRotateDown.cancel();
            mSelectorIcon.startAnimation(mRotateUp);
        } else {
            hideSelector();
            mRotateUp.cancel();
            mSelectorIcon.startAnimation(mRotateDown);
        }
    }

    private Observable<List<FeatureItemBriefcase>> getBriefcaseIds(BriefcaseHelper briefcase) {
        // Each emission of the briefcase observable maps to one filtered list.
        return briefcase.getBriefcaseObservable()
                .flatMap(this::toBriefcaseItems);
    }

    final Observable<List<FeatureItemBriefcase>> toBriefcaseItems(List<?> list) {
        // Entries that are not FeatureItemBriefcase, hidden ones and ones from other events are
        // dropped; an empty input gives an empty list.
        return Observable.from(list)
                .ofType(FeatureItemBriefcase.class)
                .filter(this::isVisibleEventBriefcase)
                .toList();
    }

    final Boolean isVisibleEventBriefcase(FeatureItemBriefcase b) {
        // getEvent() must be non-null, or equals throws.
        return !b.isBriefcaseHidden() && b.getEvent().equals(briefcaseEventId);
    }

    final Observable<List<FeatureBriefcaseGroup>> buildFeatureBriefcaseGroups(List<FeatureItemBriefcase> selectedFeatureItemBriefcases) {
        // Emits an observable of bookmarkable features for each feature set the sources publish.
        Observable<Observable<BookmarkableFeature>> features
                = getEventFeatures(houstonProvider, attendeesDataset, hubSettingsDataset);
        // switchMap drops the groups still being built for an older feature set as soon as a newer
        // one arrives.
        Observable<List<FeatureBriefcaseGroup>> featureBriefcaseGroups = features
                .switchMap(eventFeatures -> combineFeatureGroups(selectedFeatureItemBriefcases, eventFeatures));
        Timber.d("returning obs");
        return featureBriefcaseGroups;
    }

    /**
     * Builds a group for each feature with bookmarked items, a group for notes whose items are gone
     * and a group for all of them, sorted in feature order.
     */
    final Observable<List<FeatureBriefcaseGroup>> combineFeatureGroups(List<FeatureItemBriefcase> selectedFeatureItemBriefcases, Observable<BookmarkableFeature> allFeatures) {
        // Union of item ids over all features; reduce emits it only once allFeatures completes.
        Observable<Set<String>> filteredFeatureNoteIds = allFeatures
                .flatMap(this::getFeatureItemsId)
                .reduce(new HashSet<String>(), SetMergeFunction.getInstance());

        // first() takes a single result and then completes; the reduce below emits only after
        // groups, and so this, has completed.
        Observable<FeatureBriefcaseGroup> noteGroups = briefcaseHelper
                .getBriefcaseObservable() // all briefcases
                .flatMap(NoteBriefcaseMapper.create(this)) // item ids of tagged notes
                .flatMap(noteItemIds -> withNoteCounts(filteredFeatureNoteIds, (List<String>) noteItemIds)) // notes whose items are gone
                .first()
                .filter(group -> hasCount((FeatureBriefcaseGroup) group)); // skip an empty group

        // Features with no bookmarked items yield null and are removed; the note group follows the
        // feature groups.
        Observable<FeatureBriefcaseGroup> groups = allFeatures
                .flatMap(feature -> featureItemGroups(selectedFeatureItemBriefcases, feature))
                .filter(RxUtils.notNull)
                .concatWith(noteGroups);

        // Example: Schedule with 3, Speakers with 2 and one note on a removed item give an "all"
        // group with count 6.
        Observable<FeatureBriefcaseGroup> indexedGroups = groups
                .reduce(0, FavoritesNotesPagerFragment::sumCounts) // total count
                .map(this::allFeatureGroup);

        // toSortedList emits a single list, only after both the "all" group and the other groups
        // have completed.
        return Observable.concat(indexedGroups, groups)
                .toSortedList(compareFunction);
    }

    /**
     * Adds accum into cur and returns cur itself, so cur is changed and accum is not. Example: {a}
     * and {b, c} leave cur as {a, b, c}.
     */
    static Set mergeSets(Set accum, Set cur) {
        // In the reduce, the returned cur becomes the next accum, so the union is carried forward
        // in each feature's own set while the HashSet seed only starts it.
        cur.addAll(accum);
        return cur;
    }

    /**
     * Maps each tagged note of this event to its item id, which is later compared with feature item
     * ids.
     */
    final Observable noteItemIds(List<?> briefcases) {
        // Entries that are not NoteBriefcase, and notes failing hasNoteTag, are dropped before
        // mapping.
        return Observable.from(briefcases)
                .ofType(NoteBriefcase.class)
                .filter(this::hasNoteTag)
                .map(NoteItemIdExtractor.instance())
                .toList();
    }

    final Boolean hasNoteTag(NoteBriefcase b) {
        // attrs must be a NoteBriefcase.NoteAttrs or the cast throws; a note without a tag is
        // skipped.
        return !b.isBriefcaseHidden() && ((NoteBriefcase.NoteAttrs) b.attrs).tag != null
                && b.getEvent().equals(briefcaseEventId);
    }

    final Observable<FeatureBriefcaseGroup> withNoteCounts(Observable<Set<String>> featureItemIds, List<String> noteItemIds) {
        // Rebuilds the group each time the id set emits.
        return featureItemIds.map(allIds -> countUnremoved(noteItemIds, allIds));
    }

    /**
     * Counts the note item ids absent from allIds, that is, notes whose item is in no feature.
     * Example: notes on a, b and c with allIds {a, c} give 1, and a repeated id is counted each
     * time.
     */
    final FeatureBriefcaseGroup countUnremoved(List<String> removedItems, Set<String> allIds) {
        int count = 0;
        for (String item : removedItems) {
            count += allIds.contains(item) ? 0 : 1;
        }

        return FeatureBriefcaseGroup.removed(context, count);
    }

    /**
     * A group with count zero is left out of the list.
     */
    static Boolean hasCount(FeatureBriefcaseGroup grp) {
        return grp.count != 0;
    }

    final Observable<FeatureBriefcaseGroup> featureItemGroups(List<FeatureItemBriefcase> selectedFeatureItemBriefcases, BookmarkableFeature feature) {
        Feature asFeature = (Feature)feature;
        // For a personalized schedule, ScheduleBriefcase entries are not counted.
        boolean preselectChecks = asFeature instanceof ScheduleFeature && ((ScheduleFeature)asFeature).isPersonalized();
        return getFeatureItemsId(feature)
                .flatMap(ids -> selectedFeatureGroups(selectedFeatureItemBriefcases, preselectChecks, asFeature, feature, ids));
    }

    static Observable<FeatureBriefcaseGroup> selectedFeatureGroups(List<FeatureItemBriefcase> selectedFeatureItemBriefcases,
                                                 boolean preselectChecks,
                                                 Feature asFeature,
                                                 BookmarkableFeature feature,
                                                 Set<String> ids) {
        // Counts the briefcase items whose id belongs to this feature; count() emits 0 when none
        // match, which buildFeatureGroup turns into null.
        return Observable.from(selectedFeatureItemBriefcases)
                .filter(item -> isItemSelected(preselectChecks, ids, item))
                .count()
                .map(count -> buildFeatureGroup(asFeature, feature, count));
    }

    static Boolean isItemSelected(boolean preselectChecks, Set<String> ids, FeatureItemBriefcase item) {
        // Parsed as (preselectChecks && item instanceof ScheduleBriefcase) ? FALSE : contains.
        // Example: with preselectChecks true, a ScheduleBriefcase gives false even when its id is
        // in ids, while any other briefcase is tested against ids.
        return preselectChecks && item instanceof ScheduleBriefcase ? Boolean.FALSE : ids.contains(item.getItemId());
    }

    static FeatureBriefcaseGroup buildFeatureGroup(Feature feature, BookmarkableFeature bookmarkable, Integer count) {
        // null means no group; the caller removes it with RxUtils.notNull.
        return count == 0 ? null : new FeatureBriefcaseGroup(count,
                feature.id,
                feature.name,
                bookmarkable.getClass(),
                feature.icon);
    }

    static Integer sumCounts(Integer acc, FeatureBriefcaseGroup group) {
        return acc + group.count;
    }

    final FeatureBriefcaseGroup allFeatureGroup(Integer count) {
        return FeatureBriefcaseGroup.all(context, count);
    }

    final Observable<Set<String>> getFeatureItemsId(BookmarkableFeature feature) {
        // A null item list counts as empty, so such a feature contributes no ids.
        return Observable.from(
                    Utils.emptyIfNull(feature.getBookmarkableItems())
                )
                .map(RxUtils.itemId())
                .lift(OperatorToObservableSet.instance());
    }

    private Observable<Observable<BookmarkableFeature>> getEventFeatures(HoustonProvider houstonProvider, AttendeesReactiveDataset attendeesDataset, HubSettingsReactiveDataset hubSettingsDataset) {
        // Each emitted feature observable is narrowed to bookmarkable features, and the others are
        // dropped.
        return Utils.getFeaturesWithItems(houstonProvider, attendeesDataset, hubSettingsDataset, getActivity())
                .map(FavoritesNotesPagerFragment::toBookmarkableFeatures);
    }

    static Observable<BookmarkableFeature> toBookmarkableFeatures(Observable<?> features) {
        return features
                .ofType(BookmarkableFeature.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (shouldHideNavigationIcon()) {
            mToolbar.setNavigationIcon(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open selector, and otherwise, in GuideActivity, returns to the
        // start fragment; both consume the press, while false leaves it to default handling.
        if (!isSelectorHidden()) {
            selectorToggle();
            return true;
        } else if (getBaseActivity() instanceof GuideActivity) {
            ((GuideActivity) getBaseActivity()).onStartFragmentClick();
            return true;
        }
        return false;
    }

    private boolean isSelectorHidden() {
        // A null panel counts as hidden, so back handling does not touch a panel that is not
        // bound.
        return mSlidingUpPanelLayout == null || mSlidingUpPanelLayout.getPanelState()
                == SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    private void showSelector() {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    private void hideSelector() {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Serves a favorites page at position 0 and a notes page at 1, and gives each a custom tab
     * with a title and a live count. The TabLayout is held weakly so the adapter does not keep it
     * alive, and count subscriptions are kept by position and ended in destroyItem.
     */
    static class FavoritesPagerAdapter extends FragmentPagerAdapter {

        private String appId;
        private String eventId;
        private final WeakReference<TabLayout> tabLayoutRef;

        SparseArray<Subscription> subscriptions = new SparseArray<>();

        public FavoritesPagerAdapter(FragmentManager fragmentManager,
                                     TabLayout tabLayout,
                                     String appId,
                                     String eventId) {
            super(fragmentManager);
            this.appId = appId;
            this.eventId = eventId;
            this.tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the notes page.
            return position == 0 ?
                    FavoritesFragment.newFavoritesFragment(appId, eventId) :
                    NotesFragment.newInstance(appId, eventId);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page must implement CountableContainer, or the cast throws.
            Object object = super.instantiateItem(container, position);
            CountableContainer item = (CountableContainer) object;

            TabViewHolder tabViewHolder = getTabViewHolder(position);
            // Without a tab layout, no title is set and no count subscription is made.
            if (tabViewHolder != null) {
                tabViewHolder.tabTitle.setText(item.getTitle(container.getContext()));
                Subscription s = item.getCountsObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(count -> setTabCount(tabViewHolder, count));

                subscriptions.put(position, s);
            }
            return object;
        }

        static void setTabCount(TabViewHolder tabViewHolder, Integer count) {
            tabViewHolder.tabCount.setText(String.valueOf(count));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // A position with no stored subscription yields Subscriptions.empty(), so
            // unsubscribing it does nothing; the entry itself stays in the array.
            subscriptions.get(position, Subscriptions.empty()).unsubscribe();
        }

        private TabViewHolder getTabViewHolder(int position) {
            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout == null) {
                return null;
            }

            // Adds tabs until one exists at position; for example, position 1 with no tabs yet
            // adds two.
            while (tabLayout.getTabCount() <= position) {
                TabLayout.Tab newTab = tabLayout.newTab();
                tabLayout.addTab(newTab, tabLayout.getTabCount());
                newTab.setCustomView(R.layout.tab_briefcase_count);
                // Pages are made while the pager is measured, after the tab layout was: the new
                // tab is measured in a pass of its own.
                tabLayout.post(tabLayout::requestLayout);
            }

            TabLayout.Tab tabAtPosition = tabLayout.getTabAt(position);
            // The holder is cached in the tab's tag, so it is built from the custom view only
            // once.
            TabViewHolder tabViewHolder = (TabViewHolder) tabAtPosition.getTag();

            if (tabViewHolder == null) {
                View customView = tabAtPosition.getCustomView();
                tabViewHolder = new TabViewHolder(customView);
                tabAtPosition.setTag(tabViewHolder);
            }

            // Copies the tab layout's current text colours onto the custom view on every lookup.
            tabViewHolder.tabCount.setTextColor(tabLayout.getTabTextColors());
            tabViewHolder.tabTitle.setTextColor(tabLayout.getTabTextColors());
            return tabViewHolder;
        }

        /**
         * Binds the title and count views of one custom tab view.
         */
        static class TabViewHolder {

            View itemView;
            @BindView(R.id.tab_title) TextView tabTitle;
            @BindView(R.id.tab_count) TextView tabCount;

            TabViewHolder(View itemView) {
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }
}
