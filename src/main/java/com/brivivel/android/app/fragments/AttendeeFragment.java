/*
 * Shows the event's attendee list and keeps it in step with reactive datasets for attendees, hub
 * settings and the leaderboard, plus a sort choice stored in SharedPreferences. onCreate builds
 * the adapter and a replayed hub-settings stream whose derived title is saved to preferences.
 * onViewCreated combines filtered attendees, hub settings and the stored sort ordinal into one
 * triple, which renders either the sorted list or the empty sign-up view. The sort dialog and the
 * how-to-get-points banner write to preferences, and preference-change observables feed those
 * writes back into the same pipelines, so the screen re-renders from the write. Swipe refresh asks
 * four datasets to update and stops its spinner on the first attendee notification.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.SingleChoiceTextViewAdapter;
import com.brivivel.android.app.adapters.attendee.AttendeeSorting;
import com.brivivel.android.app.adapters.scrollviewprovider.CustomScrollerViewProvider;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragmentBuilder;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.LeaderboardReactiveDataset;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.InformLayout;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.RatingDialog;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.jakewharton.rx.transformer.ReplayingShare;
import com.github.clans.fab.FloatingActionButton;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Notification;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

@FragmentWithArgs
public class AttendeeFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Preference key for the cached screen title: read by newInstance and getTitle, written by
     * saveAttendeeTitle.
     */
    private static final String ATTENDEE_TITLE = "attendee_title";
    /**
     * Preference key holding an AttendeeSorting ordinal; sharedPrefFilterValue reads it with a
     * default of 0, so an unset value means AttendeeSorting.values()[0].
     */
    private static final String SELECTED_ATTENDEE_FILTER = "selected_attendee_filter";
    /**
     * Preference key for the points banner; it reads as true until the banner is closed or
     * clicked, which stores false.
     */
    private static final String SHOW_RATING_INFORM_VIEW = "show_rating_inform_view";

    @Inject FlowUtils flowUtils;
    @Inject BookmarkController bookmarkController;
    @Inject BadgeTagsReactiveDataset badgeTagsDataset;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;
    @Inject LeaderboardReactiveDataset leaderboardDataset;
    @Inject SharedPreferences sharedPreferences;
    @Inject HoustonProvider houstonProvider;
    @Inject AttendeesReactiveDataset attendeesDataset;

    @BindView(R.id.fragment_attendee_list_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.fragment_attendee_empty_container)
    View mEmtpyContainer;

    @BindView(R.id.fragment_attendee_sign_up_container)
    LinearLayout mSignUpContainer;

    @BindView(R.id.fragment_empty_no_profiles_textview)
    TextView mNoProfilesTextView;

    @BindView(R.id.fragment_empty_be_the_first_attendee_textview)
    TextView mBeTheFirstAttendeeTextview;

    @BindView(R.id.fragment_empty_divider)
    View mDivider;

    @BindView(R.id.fragment_attendee_list_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_attendee_progress_layout)
    ProgressLayout mProgressLayout;

    @BindView(R.id.fast_scroller) FastScroller mFastScroller;
    @BindView(R.id.fab) FloatingActionButton mFab;
    @BindColor(R.color.secondary_color_material_design) int mSecondaryColor;
    @BindView(R.id.sticky_header) StickyHeaderLayout mStickyHeaderLayout;

    /**
     * Fallback title, returned by getTitle when no non-empty title is saved in preferences.
     */
    @Arg String title;
    @BindView(R.id.how_to_get_points)
    InformLayout howToGetPointsView;

    private AttendeeAdapter mAttendeeAdapter;
    /**
     * Raw attendee lists from the dataset; onViewCreated filters them before they reach the
     * adapter.
     */
    private Observable<List<Attendee>> mAttendeeAllUpdates;
    /**
     * Scroller bubble provider; updateAttendeeList hides its bubble while sorting by rating.
     */
    private CustomScrollerViewProvider scrollViewProvider = new CustomScrollerViewProvider();
    /**
     * Assigned in onViewCreated and reused by showSortByDialog, so the sort dialog depends on the
     * view having been created.
     */
    private Observable<Integer> selectedAttendeeFilter;
    /**
     * Shared with ReplayingShare so the title subscription, the list, the banner and the dialogs
     * share one upstream subscription and each new subscriber gets the latest settings at once.
     */
    private Observable<HubSettings> mHubSettingsObservable;
    /**
     * Kept so onSortItemSelected can reach the dialog's adapter and dismiss the dialog.
     */
    private MaterialDialog sortByDialog;

    /**
     * Uses the title saved in preferences; if it is null or empty, falls back to the feature name
     * computed with null hub settings.
     */
    public static AttendeeFragment newInstance(BaseAppActivity baseActivity) {
        String savedTitle = baseActivity.getAppStageComponent()
                .getSharedPreferences()
                .getString(ATTENDEE_TITLE, null);

        String title = TextUtils.isEmpty(savedTitle) ? FakeAttendeeFeature.getFeatureName(null, baseActivity)
                : savedTitle;

        // The chosen title becomes the fragment's @Arg argument, which getTitle later reads under
        // the key "title".
        return new AttendeeFragmentBuilder(title)
                .build();
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendee_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate rather than onViewCreated, so the same adapter object is reused when
        // the view is recreated.
        mAttendeeAdapter = new AttendeeAdapter(getBaseActivity(), bookmarkController);

        mAttendeeAdapter.setOnItemClickListener(this::openAttendeeProfile);
        // Only obtained here; onViewCreated subscribes to it through the combined pipeline.
        mAttendeeAllUpdates = attendeesDataset.getUpdatesAttendees();

        mHubSettingsObservable = hubSettingsDataset.getUpdates().compose(ReplayingShare.instance());

        // Tied to the fragment's lifetime, not the view's. Empty names are filtered out, so an
        // empty feature name never overwrites a saved title.
        unsubscribeOnDestroy(mHubSettingsObservable.map(this::hubSettingsTitle)
                .filter(s -> {
                    return !TextUtils.isEmpty(s);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveAttendeeTitle));


        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    private void openAttendeeProfile(Attendee attendee) {
        // Opens the profile by attendee id.
        getBaseActivity().switchContent(
                AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(attendee.id));
    }

    private String hubSettingsTitle(HubSettings hubSettings) {
        return FakeAttendeeFeature.getFeatureName(hubSettings, getActivity());
    }

    /**
     * commit writes synchronously, so the new title is stored before setupTitle is asked to
     * refresh the title bar.
     */
    private void saveAttendeeTitle(String s) {
        getBaseActivity()
                .getAppStageComponent()
                .getSharedPreferences()
                .edit()
                .putString(ATTENDEE_TITLE, s)
                .commit();

        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for fresh attendees on every start, including returns from other screens.
        attendeesDataset.updateAttendees();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.setFabColor(mFab, mSecondaryColor);
        mFastScroller.setHandleColor(mSecondaryColor);
        mFastScroller.setBubbleColor(mSecondaryColor);
        // The spinner stays until the combined list stream sends its first notification (see
        // showContent).
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);


        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new TwoWayDividerDecoration(
                getResources().getDrawable(R.drawable.divider_guide_section_header),
                getResources().getDrawable(R.drawable.divider_attendee_list), 1));
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setAdapter(mAttendeeAdapter);

        // The section header is inflated with attachToRoot false and then added by hand to the
        // sticky container.
        ViewGroup stickyContainer = (ViewGroup) mStickyHeaderLayout.findViewById(R.id.sticky_content);
        stickyContainer.addView(LayoutInflater.from(getContext()).inflate(R.layout.guide_section_header, stickyContainer, false));

        mFastScroller.setRecyclerView(mRecyclerView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll delta, the sticky header recomputes what it shows from the list
                // position and the adapter.
                mStickyHeaderLayout.doTheStickyThing(recyclerView, mAttendeeAdapter);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        mFastScroller.setViewProvider(scrollViewProvider);

        howToGetPointsView.setText(getString(R.string.see_how_to_earn_points));
        howToGetPointsView.setOnCloseListener(this::hideRatingInformView);

        // Each emitted list is replaced by its filtered copy; toList emits exactly one list per
        // input, and that list is empty when nothing passes.
        Observable<List<Attendee>> filteredAttendees =
                mAttendeeAllUpdates
                        .flatMap(AttendeeFragment::flattenAttendees);

        // startWith pushes the key once so the stored value is read right away; each later change
        // to the key is mapped to the int read back.
        selectedAttendeeFilter = RxUtils.getSharedPrefUpdateObservable(sharedPreferences, SELECTED_ATTENDEE_FILTER)
                .startWith(SELECTED_ATTENDEE_FILTER)
                .map(this::sharedPrefFilterValue);

        // combineLatest emits only after all three sources have emitted once; after that, any new
        // attendee list, settings change or sort change rebuilds the list.
        unsubscribeOnDestroyView(Observable.combineLatest(
                filteredAttendees,
                mHubSettingsObservable,
                selectedAttendeeFilter,
                Triple::new)
                .flatMap(AttendeeFragment::precreatedProfiles)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(this::showContent)
                .subscribe(this::updateAttendeeList));

        // Ratings come separately from the leaderboard and are merged into the adapter
        // independently of list rebuilds.
        unsubscribeOnDestroyView(leaderboardDataset.getUpdates().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setRatings));

        // The pull spinner is offset 64dp from the top, scaled to pixels for the device.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, Utils.dipToPixels(getBaseActivity(), 64));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appearance_light_blue, R.color.appearance_green,
                R.color.appearance_yellow, R.color.appearance_red);

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshAll);

        // Same read-on-start-then-on-change pattern as selectedAttendeeFilter, defaulting to true.
        Observable<Boolean> showRatingInformObservable = RxUtils.getSharedPrefUpdateObservable(
                sharedPreferences, SHOW_RATING_INFORM_VIEW)
                .startWith(SHOW_RATING_INFORM_VIEW)
                .map(this::isRatingInformVisible);

        // Banner visibility is recomputed whenever the settings, the sort choice or the banner
        // flag changes.
        unsubscribeOnDestroyView(Observable.combineLatest(
                mHubSettingsObservable,
                selectedAttendeeFilter,
                showRatingInformObservable,
                AttendeeFragment::shouldShowHowToGetPoints)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setHowToGetPointsVisible));
    }

    private void hideRatingInformView() {
        sharedPreferences.edit().putBoolean(SHOW_RATING_INFORM_VIEW, false).apply();
    }


    /**
     * Drops attendees with an empty badge name or a banned flag; for example [named A, unnamed B,
     * banned named C] becomes [A].
     */
    private static Observable<List<Attendee>> flattenAttendees(List<Attendee> attendees) {
        return Observable.from(attendees)
                .filter(AttendeeFragment::isNamedAndNotBanned)
                .toList();
    }

    private static Boolean isNamedAndNotBanned(Attendee attendee) {
        // Expects badge and badge.attrs to be non-null on every attendee.
        return !TextUtils.isEmpty(attendee.badge.attrs.name) && !attendee.isBanned();
    }

    private Integer sharedPrefFilterValue(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * A null list passes through unchanged so updateAttendeeList can show the empty view;
     * otherwise only attendees that pass isShowablePrecreated are kept.
     */
    private static Observable<Triple<List<Attendee>, HubSettings, Integer>> precreatedProfiles(
            Triple<List<Attendee>, HubSettings, Integer> triple) {

        if (triple.first == null) {
            return Observable.just(triple);
        }

        return Observable.from(triple.first)
                .filter(attendee -> isShowablePrecreated(triple, attendee))
                .toList()
                .flatMap(list -> withPrecreatedList(triple, list));
    }

    private static Boolean isShowablePrecreated(Triple<List<Attendee>, HubSettings, Integer> triple,
                                                Attendee attendee) {
        // When the hub shows precreated profiles, every attendee passes; otherwise only those the
        // attendee itself marks as showable.
        return triple.second.showPrecreatedProfiles || attendee.isPrecreatedShowable();
    }

    private static Observable<Triple<List<Attendee>, HubSettings, Integer>> withPrecreatedList(
            Triple<List<Attendee>, HubSettings, Integer> oldTriple, List<Attendee> list) {

        // Rebuilds the triple with the filtered list and the unchanged settings and sort ordinal.
        return Observable.just(new Triple<>(list, oldTriple.second, oldTriple.third));
    }

    /**
     * Called through doOnEach for values, errors and completion alike, so an error still replaces
     * the spinner with content.
     */
    private void showContent(Notification<?> newValue) {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    private void updateAttendeeList(final Triple<List<Attendee>, HubSettings, Integer> attendeeHubSettingsTriple) {

        Timber.d("attendeeHubSettingsTriple = %s", attendeeHubSettingsTriple);

        List<Attendee> attendeeList = attendeeHubSettingsTriple.first;
        HubSettings hubSettings = attendeeHubSettingsTriple.second;
        int selectedFilter = attendeeHubSettingsTriple.third;

        // if there are no items to show, show the empty views and return
        if (attendeeList == null || attendeeList.isEmpty()) {

            mSwipeRefreshLayout.setVisibility(View.GONE);
            mStickyHeaderLayout.setVisibility(View.GONE);
            mEmtpyContainer.setVisibility(View.VISIBLE);

            mDivider.setVisibility(View.VISIBLE);
            mSignUpContainer.setVisibility(View.VISIBLE);
            mNoProfilesTextView.setText(R.string.no_people);
            mBeTheFirstAttendeeTextview.setVisibility(View.VISIBLE);

            return;
        }

        // Maps the stored ordinal back to the enum; an ordinal outside values() throws
        // ArrayIndexOutOfBoundsException.
        AttendeeSorting sorting= AttendeeSorting.values()[selectedFilter];

        // Saved filter isn't available with the current hub settings, reset it to sorting by name
        if (sorting == AttendeeSorting.RATING && !hubSettings.showLeaderboard ||
                sorting == AttendeeSorting.COMPANY &&
                        hubSettings.hideProfileCompany) {
              // Storing NAME fires the preference observable, which re-emits through combineLatest
              // and calls this method again with NAME. Returning now avoids rendering a sort the
              // settings hide. Example: stored RATING with showLeaderboard false stores NAME, then
              // the next pass renders by name.
              sharedPreferences.edit()
                      .putInt(SELECTED_ATTENDEE_FILTER, AttendeeSorting.NAME.ordinal())
                      .apply();
              return;
        }

        // Sorting and the leaderboard flag are applied before the items are handed over.
        mAttendeeAdapter.setSorting(sorting);
        mAttendeeAdapter.showLeaderboard(hubSettings.showLeaderboard);
        mAttendeeAdapter.setItems(attendeeList);

        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // In the rating sort, the sticky section header and the fast-scroll bubble are both
        // hidden.
        mStickyHeaderLayout.setVisibility(sorting == AttendeeSorting.RATING ?
                                          View.GONE : View.VISIBLE);
        mEmtpyContainer.setVisibility(View.GONE);
        scrollViewProvider.setBubbleVisibility(sorting != AttendeeSorting.RATING);
    }

    private void setRatings(List<Attendee> attendees) {
        // Applies leaderboard ratings to the adapter without rebuilding the list.
        mAttendeeAdapter.setAttendiesRating(attendees);
    }

    private void refreshAll() {
        // Badge tags and hub settings updates are tied to the fragment's lifetime, and their
        // results are ignored through nop.
        unsubscribeOnDestroy(badgeTagsDataset.update().subscribe(RxUtils.nop()));
        unsubscribeOnDestroy(hubSettingsDataset.update().subscribe(RxUtils.nop()));

        // the first notification, value or error, ends the refreshing indicator
        unsubscribeOnDestroyView(attendeesDataset
                .updateAttendees()
                .observeOn(AndroidSchedulers.mainThread())
                .materialize()
                .first()
                .subscribe(this::stopRefreshing));

        // The leaderboard update ends with the view, like the attendee refresh above.
        unsubscribeOnDestroyView(leaderboardDataset.update().subscribe(RxUtils.nop()));
    }

    private void stopRefreshing(Notification<?> listMaybeValue) {
        // The notification kind is ignored; a value and an error both stop the spinner.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private Boolean isRatingInformVisible(String key) {
        // Defaults to true, so the banner shows until it is dismissed once.
        return sharedPreferences.getBoolean(key, true);
    }

    private static Boolean shouldShowHowToGetPoints(HubSettings hubSettings,
                                                    Integer selectedFilter,
                                                    Boolean showRatingInformView) {

        // Uses the same ordinal-to-enum lookup as updateAttendeeList, with the same index bounds.
        AttendeeSorting sorting = AttendeeSorting.values()[selectedFilter];

        // All four must hold: leaderboard on, sorting by rating, banner not dismissed, and
        // non-empty leaderboard weights. With any one false, for example a NAME sort, the banner
        // hides.
        return hubSettings.showLeaderboard &&
               sorting == AttendeeSorting.RATING &&
               showRatingInformView &&
               !hubSettings.areLeaderboardWeightsEmpty();
    }

    private void setHowToGetPointsVisible(Boolean isVisible) {
        howToGetPointsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads bookmarks and redraws every row, so bookmark changes made on other screens show
        // on return.
        bookmarkController.updateBookmarks();
        mAttendeeAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(Context context) {
        // The activity is null while the fragment is detached; then only the argument title can be
        // used.
        BaseAppActivity baseAppActivity = getBaseActivity();

        if (baseAppActivity != null) {
            String savedTitle = baseAppActivity
                    .getAppStageComponent()
                    .getSharedPreferences()
                    .getString(ATTENDEE_TITLE, null);

            if (!TextUtils.isEmpty(savedTitle)) {
                return savedTitle;
            }
        }

        // Falls back to the "title" argument when no non-empty title has been saved.
        return getArguments().getString("title");
    }

    @OnClick(R.id.fragment_attendee_sign_up_button)
    public void onSignUpClick() {
        // flowUtils picks the login or complete-profile fragment; the switch happens on the main
        // thread.
        unsubscribeOnDestroyView(flowUtils.loginOrCompleteProfileFragment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::switchToFragment));
    }

    private void switchToFragment(BaseAppFragment baseAppFragment) {
        getBaseActivity().switchContent(baseAppFragment, Source.FRAGMENT, false);
    }

    @OnClick(R.id.fab)
    public void onFavoritesClick() {
        // Passes "attendee" when opening the favorites and notes pager.
        getBaseActivity().switchContent(FavoritesNotesPagerFragment.newInstance(getBaseActivity(), "attendee"));
    }

    @OnClick(R.id.how_to_get_points)
    public void onHowToGetPointsViewClick() {
        // Storing false hides the banner for good through the banner pipeline; then the rating
        // dialog opens.
        sharedPreferences.edit().putBoolean(SHOW_RATING_INFORM_VIEW, false).apply();
        showHowToGetPointsDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sort_search_menu, menu);

        // Blocks until the saved colors emit so the icons are tinted right away; the subscription
        // below re-tints them whenever the application colors change.
        android.support.v4.util.Pair<?, Integer> pair = houstonProvider.getSavedApplicationColors()
                .toBlocking()
                .first();
        MenuTint.colorIcons(getActivity(), menu, pair.second);

        unsubscribeOnDestroyView(houstonProvider.getApplicationColors().subscribe(h -> colorMenuIcons(menu, h)));
    }

    private void colorMenuIcons(Menu menu, android.support.v4.util.Pair<?, Integer> themeColors) {
        MenuTint.colorIcons(getActivity(), menu, themeColors.second);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The filter item opens the filtered attendee list.
        if (item.getItemId() == R.id.menu_filter) {
            getBaseActivity().switchContent(
                    new AttendeeFilteredListFragmentBuilder().build()
            );
            result = true;

        } else if (item.getItemId() == R.id.sort_by) {
            showSortByDialog();
            result = true;

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void showSortByDialog() {
        // Takes only the first pair of current settings and sort ordinal, so the dialog opens once
        // per menu tap.
        Observable.combineLatest(
                mHubSettingsObservable,
                selectedAttendeeFilter,
                Pair::new)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSortDialog);
    }

    private void showSortDialog(Pair<HubSettings, Integer> pair) {

        HubSettings hubSettings = pair.first;
        int selectedFilter = pair.second;

        AttendeeSorting selectedSorting = AttendeeSorting.values()[selectedFilter];

        // Leaves out the last AttendeeSorting constant, so it is never offered in the dialog;
        // RATING and COMPANY are then removed according to the hub settings.
        final AttendeeSorting[] stringsInSortFragment = Arrays.copyOfRange(
                AttendeeSorting.values(),
                0,
                AttendeeSorting.values().length - 1
        );

        List<AttendeeSorting> items = new ArrayList<>(Arrays.asList(stringsInSortFragment));

        if (!hubSettings.showLeaderboard) {
            items.remove(AttendeeSorting.RATING);
        }

        if (hubSettings.hideProfileCompany) {
            items.remove(AttendeeSorting.COMPANY);
        }

        // Position of the current sort in the trimmed list, or -1 when it is not listed.
        int index = items.indexOf(selectedSorting);

        sortByDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.sort_by)
                .items(R.array.attendee_sort_by_array)
                .adapter(new SingleChoiceTextViewAdapter(items,
                        this::onSortItemSelected,
                        this::sortingTitle,
                        index
                ), null)
                .show();
    }

    private void onSortItemSelected(int index) {
        // index is a position in the trimmed list, not an ordinal; positions shift once RATING or
        // COMPANY are removed, so the constant is read back from the adapter.
        SingleChoiceTextViewAdapter adapter = (SingleChoiceTextViewAdapter) sortByDialog.getRecyclerView().getAdapter();

        AttendeeSorting selectedSorting = (AttendeeSorting) adapter.getItem(index);

        mAttendeeAdapter.setSorting(selectedSorting);

        // Saving the ordinal also re-runs the list and banner pipelines through the preference
        // observable.
        sharedPreferences.edit()
                .putInt(SELECTED_ATTENDEE_FILTER, selectedSorting.ordinal())
                .apply();

        sortByDialog.dismiss();
    }

    private String sortingTitle(AttendeeSorting sorting) {
        // Each sort constant carries the string resource for its label.
        return getString(sorting.stringResId);
    }

    private void showHowToGetPointsDialog() {
        // Uses the latest replayed settings once to build the rating dialog.
        mHubSettingsObservable
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRatingDialog);
    }

    private void showRatingDialog(HubSettings hubSettings) {
        // The dialog gets the hub's leaderboard settings.
        new RatingDialog(getActivity(), hubSettings.leaderboard).show();
    }
}
