/*
 * Shows the event timeline as a scrolling list and keeps it current: items from the aggregator
 * arrive in onItemsArrived, which either swaps them in at once or holds them behind a "new items"
 * button, depending on whether the user is at the top. Scrolling drives four things: a listener
 * that slides the toolbar away, a listener that loads older pages at the bottom, viewport
 * refreshes through updateViewport, and view reports for visible polls and ads. Subscriptions are
 * tied to destroy, destroy-view or pause. The timeline label is kept in shared preferences so it
 * can be read before the fragment exists.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.HeaderViewAdapter;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.features.fake.TimeLineFeature;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.timeline.FailedAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.BlockingObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

@FragmentWithArgs
public class TimeLineFragment extends BaseAppFragment
        implements SocialAdapterContainer, AppStageInjectable {

    /**
     * Preferences key for the timeline label: saveTitle writes it, and newInstance and getTitle
     * read it.
     */
    private static final String TITLE = "timeline_title";
    private static final int REQUEST_IMAGE = 1240;
    /**
     * HeaderViewAdapter puts exactly one header view before the timeline items, so layout-manager
     * positions are one higher than adapter positions and are reduced by this count.
     */
    private static final int HEADERS_COUNT = 1;
    /**
     * Created only when the activity has a toolbar; scrollToTop checks it for null for that
     * reason.
     */
    private ToolbarScrollListener mStateUpdateListener;

    @BindView(R.id.pg_layout) ProgressLayout mProgressLayout;
    @BindView(R.id.timeline_rec) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.new_items) TextView mNewItemsButton;
    @BindView(R.id.failed_posts_layout) LinearLayout mFailedPostsLayout;
    @BindDimen(R.dimen.material_list_item_content_margin_horizontal) int avatarSize;
    @BindDimen(R.dimen.normal_margin_up) int normalMargin;
    @BindDimen(R.dimen.small_margin_up) int smallMargin;

    @BindView(R.id.message_send_layout) View postMessageLayout;
    @BindView(R.id.message_send_photo) ImageView photo;

    @BindDimen(R.dimen.social_content_adapter_items_margin) int mItemsMargin;
    @BindDrawable(R.drawable.bg_new_items) Drawable newItemsBg;
    @BindColor(R.color.secondary) int mSecondaryColor;

    @Inject HoustonProvider houstonProvider;
    LinearLayoutManager mLayoutManager;
    @Inject TimeLineAgregator timelineAggregator;
    TimeLineAdapter mTimeLineAdapter;
    @Inject LocalTimelineManager localTimelineManager;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;
    @Inject ProfileReactiveDataset profileDataset;
    @Inject MyAttendeeDataset attendeeDataset;
    @Inject @ForApplication SharedPreferences sharedPreferences;
    @Inject KeenHelper keenHelper;
    @Inject FlowUtils flowUtils;

    @Inject ReactiveDataFacade reactiveDataFacade;
    @Inject MyAttendeeDataset myAttendeeDataset;

    @Arg String title;

    /**
     * True while the first fully visible layout position is 0, that is, while the header is fully
     * shown. LoadOlderScrollListener.onScrolled keeps it updated. It decides whether arriving
     * items are swapped in at once or held back.
     */
    boolean followUpdates = true;
    String cachedTitle;
    /**
     * Emits on every scroll event and feeds the visible-poll and visible-ad reporting set up in
     * onResume.
     */
    PublishSubject<Void> scrollUpdates = PublishSubject.create();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_timeline;
    }

    @Override
    public boolean isBelowToolbar() {
        return true;
    }

    /**
     * Remembers the last requested state so that disableSwipeToRefresh only touches the layout
     * when the state actually changes.
     */
    private boolean swipeDisabled = false;

    /**
     * Runs before the fragment exists, so it reads the label from the activity's preferences. If
     * no label is stored yet, it falls back to the feature's default name. The result becomes the
     * fragment's title argument.
     */
    public static TimeLineFragment newInstance(BaseAppActivity activity) {
        String cachedTitle = activity.getAppStageComponent().getSharedPreferences()
                .getString(TITLE, null);
        if (TextUtils.isEmpty(cachedTitle)) {
            cachedTitle = TimeLineFeature.getFeatureName(null, activity);
        }

        return new TimeLineFragmentBuilder(cachedTitle).build();
    }

    @OnClick(R.id.message_send_layout)
    public void sendMessage() {
        // Without a network the user gets an alert and no login flow starts.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.no_internet_connection));
        } else {
            // The post editor opens only through flowUtils.loginedAction. Its subscription is
            // released when the fragment is destroyed.
            unsubscribeOnDestroy(flowUtils.loginedAction(this::sendMessageAfterLogin, getBaseActivity()));
        }
    }

    final void sendMessageAfterLogin() {
        SendMessageFragment fragment = SendMessageFragment.newInstance(null);
        getBaseActivity().switchContent(fragment);
    }

    @OnClick(R.id.send_photo_button)
    public void sendPhoto() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.no_internet_connection));
        } else {
            // Same gate as sendMessage. The photo picker's result comes back in onActivityResult
            // under REQUEST_IMAGE.
            unsubscribeOnDestroy(flowUtils.loginedAction(this::startPhotoActivity, getBaseActivity()));
        }
    }

    final void startPhotoActivity() {
        Intent intent = new Intent(getActivity(), PhotoActivity.class);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keenHelper.reportViewTimeline();
        mTimeLineAdapter = new TimeLineAdapter(this);
        // The aggregator shares the adapter's custom store. onItemsArrived passes the same store
        // to filterHidden, so both see the same hidden-item state.
        timelineAggregator.setCustomStore(mTimeLineAdapter.getCustomStore());

        // Combines later updates with a fresh load of the current attendee. Any error becomes a
        // single null id, after which this stream completes.
        Observable<String> myAttendeeUpdates = myAttendeeDataset
                .getUpdates()
                .mergeWith(myAttendeeDataset.update())
                .map(TimeLineFragment::attendeeId)
                .onErrorReturn(TimeLineFragment::nullString)
                .observeOn(AndroidSchedulers.mainThread());
        unsubscribeOnDestroy(myAttendeeUpdates
                .subscribe(mTimeLineAdapter::setMyAttendeeId));

        // Only a non-empty "timeline" label from hub settings is persisted, so an absent or blank
        // label never overwrites the stored title.
        unsubscribeOnDestroy(hubSettingsDataset.getUpdates()
                .map(TimeLineFragment::timelineFeatureLabel)
                .filter(TimeLineFragment::isNotEmpty)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveTitle));
    }

    static String attendeeId(Attendee attendee) {
        return attendee.id;
    }

    static String nullString(Throwable e) {
        return null;
    }

    static String timelineFeatureLabel(HubSettings hubSettings) {
        return hubSettings.featuresLabels.get("timeline");
    }

    static Boolean isNotEmpty(String string) {
        return !TextUtils.isEmpty(string);
    }

    /**
     * commit writes synchronously, so the setupTitle call right after reads the new value through
     * getTitle.
     */
    final void saveTitle(String title) {
        Timber.d("Title %s", title);
        getBaseActivity().getAppStageComponent().getSharedPreferences().edit()
                .putString(TITLE, title).commit();
        // notify about label changed
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Adds mItemsMargin below every row, the header row included.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom += mItemsMargin;
            }
        });

        // Failed posts are shown as retry/cancel rows above the list and stay in sync for as long
        // as the view lives.
        unsubscribeOnDestroyView(localTimelineManager.getFakeUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFailedPostsChanged));

        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        Toolbar toolbar = getBaseActivity().getToolbar();
        final LinearLayout layout = new LinearLayout(getActivity());

        if (toolbar != null) {
            // Pads the failed-posts strip down by the toolbar height so it starts below the
            // toolbar.
            mFailedPostsLayout.setPadding(0, toolbar.getHeight(), 0, 0);
            toolbar.setTranslationY(0);
            final int actionBarHeight = Utils.getActionBarSize(getActivity());
            // Places the end of the refresh spinner 64dp below the action bar. Example: a 112px
            // bar at density 2 gives 112 + 128 = 240px.
            final int endOffset = (int) (actionBarHeight
                    + 64 * getResources().getDisplayMetrics().density);
            mSwipeRefreshLayout.setProgressViewOffset(true, actionBarHeight, endOffset);
            layout.setOrientation(LinearLayout.VERTICAL);
            // A spacer the height of the toolbar goes above the header, so the first row is not
            // hidden under the overlaid toolbar.
            layout.addView(Utils.createToolbarPaddingView(getActivity()));
            mStateUpdateListener = new ToolbarScrollListener(toolbar, actionBarHeight);
            mRecyclerView.addOnScrollListener(mStateUpdateListener);

            // Runs when the view is destroyed: the toolbar is put back in place and the scroll
            // listener is detached.
            unsubscribeOnDestroyView(Subscriptions.create(() -> resetToolbar(toolbar)));
        }

        final HeaderView headerView = new HeaderView(getActivity());
        layout.addView(headerView);
        // The spacer and the header are wrapped in one LinearLayout, so they count as the single
        // header in HEADERS_COUNT.
        List<View> headers = Collections.singletonList(layout);

        mRecyclerView.setAdapter(new HeaderViewAdapter<>(headers, mTimeLineAdapter));
        // Rebinds the header whenever either the app config or the colors change, always with the
        // latest value of both.
        unsubscribeOnDestroyView(Observable.combineLatest(
                houstonProvider.getApplicationConfig(),
                houstonProvider.getApplicationColors(),
                Pair::create)
                .subscribe(pair -> bindHeaderConfig(headerView, pair)));
        mSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);
        // Each subscription attaches a new LoadOlderScrollListener that forwards scroll states.
        // Only idle states pass, and at most one every 5 seconds triggers a viewport refresh.
        unsubscribeOnDestroyView(Observable.<Integer>create(this::addScrollListener)
                .filter(TimeLineFragment::isIdle)
                .throttleFirst(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateViewportOnScroll));

        unsubscribeOnDestroyView(mTimeLineAdapter.getUpdatesRequests()
                .subscribe(this::onUpdateRequest));

        // After a restore the list does not wait for the first idle scroll to refresh its visible
        // range.
        if (savedInstanceState != null) {
            updateViewport();
        }

        // A profile error is logged and ends this stream; the post bar keeps whatever state it
        // had.
        unsubscribeOnDestroyView(profileDataset.getUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindPostMessageProfile,
                        TimeLineFragment::logProfilePhotoError));
        unsubscribeOnDestroyView(houstonProvider.getApplicationColors()
                .subscribe(this::tintNewItemsBackground));
    }

    /**
     * Rebuilds the failed-post rows, redraws the whole list and refreshes the visible range.
     */
    final void onFailedPostsChanged(List<FailedAction> actions) {
        updateFailedPosts(actions);
        mTimeLineAdapter.notifyDataSetChanged();
        updateViewport();
    }

    final void resetToolbar(Toolbar toolbar) {
        toolbar.setTranslationY(0);
        mRecyclerView.removeOnScrollListener(mStateUpdateListener);
    }

    /**
     * Slides the toolbar, the new-items button and the failed-posts strip together, in step with
     * the user's finger. When scrolling stops, all three snap fully shown or fully hidden.
     */
    private class ToolbarScrollListener extends RecyclerView.OnScrollListener {
        private int totalScrollY;
        /**
         * The scroll offset at which the collapse is zero. Collapse is measured as (totalScrollY -
         * anchorScrollY) / actionBarSize.
         */
        private int anchorScrollY;
        private int scrollState;
        private float collapseProgress;
        private Toolbar toolbar;
        private int actionBarSize;

        ToolbarScrollListener(Toolbar toolbar, int actionBarSize) {
            anchorScrollY = 0;
            scrollState = RecyclerView.SCROLL_STATE_IDLE;
            collapseProgress = 0;
            this.toolbar = toolbar;
            this.actionBarSize = actionBarSize;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The state is stored so that onScrolled moves views only while dragging.
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Snaps hidden only if the bar is at least half collapsed and the list has
                // scrolled at least one bar height. Example with a 56px bar: a collapse of 0.6 at
                // a total scroll of 40 still snaps shown.
                if (collapseProgress >= 0.5 && totalScrollY >= actionBarSize) {
                    animateToolbarHidden();
                } else {
                    animateToolbarShown();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            totalScrollY += dy;
            // Clamped to the range 0..1. Example with a 56px bar and anchor 0: after 28px the
            // value is 0.5; after 80px it is 1 and the anchor moves to 24. Scrolling back up 10px
            // then gives (70 - 24) / 56 ≈ 0.82.
            collapseProgress = Math.max(0, Math.min(1, ((float) totalScrollY - anchorScrollY) / actionBarSize));
            if (collapseProgress == 1) {
                // Re-anchors at either limit, so reversing direction starts collapsing or
                // expanding at once instead of first working through the extra scroll.
                anchorScrollY = totalScrollY - actionBarSize;
            } else if (collapseProgress == 0) {
                anchorScrollY = totalScrollY;
            }
            // Flings still update the progress, but the views only move in the snap that follows
            // in onScrollStateChanged.
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                toolbar.setTranslationY(-collapseProgress * actionBarSize);
                mNewItemsButton.setTranslationY(-collapseProgress * actionBarSize);
                mFailedPostsLayout.setTranslationY(-collapseProgress * actionBarSize);
            }
        }

        public void animateToolbarShown() {
            toolbar.animate().translationY(0);
            mNewItemsButton.animate().translationY(0);
            mFailedPostsLayout.animate().translationY(0);
            collapseProgress = 0;
            // Re-anchors so that the next scroll continues from the fully shown state.
            anchorScrollY = totalScrollY;
        }

        public void animateToolbarHidden() {
            toolbar.animate().translationY(-actionBarSize);
            mNewItemsButton.animate().translationY(-actionBarSize);
            mFailedPostsLayout.animate().translationY(-actionBarSize);
            collapseProgress = 1;
            // Re-anchors so that the next upward scroll begins expanding from the fully hidden
            // state.
            anchorScrollY = totalScrollY - actionBarSize;
        }
    }

    /**
     * The pairs arrive untyped. Any exception, such as a failed cast or a missing field, shows the
     * placeholder instead. Single-app configs show their appearance; other configs show the event
     * card with the primary/secondary color pair.
     */
    static void bindHeaderConfig(HeaderView view, Pair input) {
        android.support.v4.util.Pair primaryAndSecondary = (android.support.v4.util.Pair) input.second;
        ConfigDetails details = ((AppStageConfig) input.first).data;
        try {
            if (details.isSingle()) {
                AppConfigDetails appConfigDetails = (AppConfigDetails) details;
                view.setApperence(appConfigDetails.appearance);
            } else {
                EventConfigDetails eventConfigDetails = (EventConfigDetails) details;
                view.setEventCard(eventConfigDetails.card, primaryAndSecondary);
            }
        } catch (Exception e) {
            view.showPlaceholder();
        }
    }

    /**
     * Besides fetching newer items, a pull also refreshes the app config and the hub settings.
     * Their results are ignored here because other subscriptions react to them.
     */
    final void onRefresh() {
        loadNewer();
        unsubscribeOnDestroy(houstonProvider.refresh().subscribe(RxUtils.nop()));
        unsubscribeOnDestroy(hubSettingsDataset.update().subscribe(RxUtils.nop()));
    }

    /**
     * Forwards scroll states to the Rx subscriber behind the viewport updates and updates
     * followUpdates and scrollUpdates. It also requests the next older page when the user stops at
     * the bottom.
     */
    private static class LoadOlderScrollListener extends RecyclerView.OnScrollListener {
        private boolean isScrollingDown = false;
        private long lastLoadMillis = 0;
        private boolean loadingOlder;

        private final Subscriber scrollSubscriber;
        private final TimeLineFragment timeLineFragment;

        public LoadOlderScrollListener(TimeLineFragment timeLineFragment, Subscriber scrollSubscriber) {
            this.timeLineFragment = timeLineFragment;
            this.scrollSubscriber = scrollSubscriber;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollSubscriber.onNext(newState);
            maybeLoadOlder(newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            timeLineFragment.followUpdates = timeLineFragment.mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
            timeLineFragment.scrollUpdates.onNext(null);
            // Only the direction of the last scroll event is kept, so an upward nudge at the
            // bottom does not trigger a load.
            isScrollingDown = dy > 0;
        }

        private void maybeLoadOlder(int newState) {
            // All of these must hold: scrolling is idle, the last visible position has reached the
            // adapter's end, the last scroll went down, no load is running, and the 3s cooldown
            // has passed.
            boolean needLoad = newState == RecyclerView.SCROLL_STATE_IDLE &&
                    timeLineFragment.mLayoutManager.findLastVisibleItemPosition() >= (timeLineFragment.mTimeLineAdapter.getItemCount() - 1) &&
                    isScrollingDown && !loadingOlder && isLoadCooldownOver();

            if (needLoad) {
                // The id of the current last item marks where the older page should start.
                String lastId = timeLineFragment.mTimeLineAdapter.getLastId();
                loadingOlder = true;

                if (timeLineFragment.mLayoutManager.findLastCompletelyVisibleItemPosition() == timeLineFragment.mTimeLineAdapter.getItemCount()) {
                    timeLineFragment.mSwipeRefreshLayout.setRefreshing(true);
                }

                // Items are delivered only after 2s with no new emission. doOnTerminate clears the
                // loading flag and the spinner on both success and error.
                timeLineFragment.unsubscribeOnDestroyView(timeLineFragment.timelineAggregator.loadOlder(lastId)
                        .debounce(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(this::onOlderLoaded)
                        .subscribe(this::markLoadTime,
                                LoadOlderScrollListener::logLoadError));
            }
        }

        final void onOlderLoaded() {
            loadingOlder = false;
            timeLineFragment.mSwipeRefreshLayout.setRefreshing(false);
        }

        /**
         * Called only when items arrive, so a failed load does not start the cooldown.
         */
        private void markLoadTime(List loaded) {
            lastLoadMillis = System.currentTimeMillis();
        }

        static void logLoadError(Throwable e) {
            Timber.e(e, "timeline load more failed");
        }

        /**
         * With lastLoadMillis at 0 the first check always passes. After a load at time T, loading
         * is blocked until more than T + 3000ms.
         */
        private boolean isLoadCooldownOver() {
            final long COOLDOWN = 3000L;
            return (lastLoadMillis + COOLDOWN < System.currentTimeMillis());
        }
    }

    final void addScrollListener(Subscriber subscriber) {
        mRecyclerView.addOnScrollListener(new LoadOlderScrollListener(this, subscriber));
    }

    static Boolean isIdle(Integer scrollState) {
        return scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * The scroll state itself is not needed; the emission only triggers the refresh.
     */
    final void updateViewportOnScroll(Integer scrollState) {
        updateViewport();
    }

    final void onUpdateRequest(BaseSocialContentAdapter.UpdateRequest request) {
        // Any other request type is ignored.
        if (request == BaseSocialContentAdapter.UpdateRequest.VIEWPORT) {
            updateViewport();
        } else if (request == BaseSocialContentAdapter.UpdateRequest.POLLS) {
            loadNewer();
        }
    }

    final void bindPostMessageProfile(Profile profile) {
        // A null, unverified or incomplete profile gets the logged-out look: the avatar is hidden,
        // the left padding is smaller, and a different background is used.
        if (profile != null && profile.isVerified && profile.isComplete()) {
            postMessageLayout.setBackgroundResource(R.drawable.post_message_layout_text_background);
            postMessageLayout.setPadding(normalMargin, postMessageLayout.getPaddingTop(),
                    postMessageLayout.getPaddingRight(), postMessageLayout.getPaddingBottom());
            photo.setVisibility(View.VISIBLE);

            AvatarUtils.loadAvatarForBadge(getActivity(), profile.badge, photo, avatarSize);
        } else {
            photo.setVisibility(View.GONE);
            postMessageLayout.setBackgroundResource(R.drawable.post_message_layout_text_background_not_logined);
            postMessageLayout.setPadding(smallMargin, postMessageLayout.getPaddingTop(),
                    postMessageLayout.getPaddingRight(), postMessageLayout.getPaddingBottom());
        }
    }

    static void logProfilePhotoError(Throwable e) {
        Timber.d("Can't show my profile photo", e);
    }

    /**
     * pair.first holds the tint color as an Integer. The drawable is wrapped so DrawableCompat can
     * tint it on every API level, and the button keeps its padding when the background changes.
     */
    final void tintNewItemsBackground(android.support.v4.util.Pair pair) {
        newItemsBg = DrawableCompat.wrap(newItemsBg);
        DrawableCompat.setTint(newItemsBg, ((Integer) pair.first).intValue());
        Utils.setBackgroundSavePadding(mNewItemsButton, newItemsBg);
    }

    // observe aggregated timeline items
    @Override
    public void onResume() {
        super.onResume();

        // The aggregate stream is set up on the io scheduler and delivered on the main thread.
        // Bursts within 200ms collapse into their last list. It stops on pause and is set up again
        // on resume.
        unsubscribeOnPause(timelineAggregator.agregate()
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onItemsArrived));

        // The first tick comes 2 seconds after resume, then one every 60 seconds.
        unsubscribeOnPause(Observable.interval(2L, 60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadNewerOnTick));

        // Each visible quick poll is reported through keenHelper. Errors are logged and end the
        // stream until the next resume.
        unsubscribeOnPause(RxUtils.visibleScrollableItems(scrollUpdates, this::quickPollItems)
                .subscribe(this::reportQuickPoll,
                        TimeLineFragment::logQuickPollError));

        unsubscribeOnPause(RxUtils.visibleScrollableItems(scrollUpdates, this::adItems)
                .subscribe(this::reportAd,
                        TimeLineFragment::logAdError));

        // Refreshes the visible range once on every resume, without waiting for a scroll.
        updateViewport();
    }

    final void onItemsArrived(List items) {
        Timber.d("new items arrived, size = %d", items.size());

        mProgressLayout.switchState(ProgressLayout.State.CONTENT);

        // At the top, new content replaces the list straight away and the view stays pinned to the
        // top.
        if ((followUpdates)) {
            mTimeLineAdapter.swap(items);
            scrollToTop();
            mNewItemsButton.setVisibility(View.INVISIBLE);
        } else {
            int currPos = mLayoutManager.findFirstVisibleItemPosition();
            boolean hasAllPrevItems = false;
            // True whenever the adapter already holds items. Only then can old ids be matched
            // against the new list.
            boolean hasUpNewItems = mTimeLineAdapter.getItemCount() > 0;
            int offset = 0;

            if (hasUpNewItems) {
                String scrollAnchorId = mTimeLineAdapter.getItem(0).getId();
                // One row before the first visible one, clamped at 0. Layout positions include the
                // header, so this is the adapter index of that row.
                int offsetPos = Math.max(currPos - 1, 0);
                String firstVisibleId = mTimeLineAdapter.getItem(offsetPos).getId();

                // Matching runs on the filtered list so that indexes agree with what the adapter
                // will show after swap.
                List<TimeLineItem> filteredItems = TimeLineAgregator.filterHidden(
                        items,
                        mTimeLineAdapter.getMyAttendeeId(),
                        mTimeLineAdapter.getCustomStore());

                // find index of first visible item in new content list
                for (int i = 0; i < filteredItems.size(); i++) {
                    TimeLineItem item = filteredItems.get(i);
                    if (item.getId() != null && item.getId().equals(firstVisibleId)) {
                        // Example: the visible row was adapter index 4 and appears at index 7 in
                        // the new list, so offset is 3. With currPos 5 the list later scrolls to
                        // 8.
                        offset = i - offsetPos;
                        break;
                    }
                }

                // find out if the previous top item is still present below the top of the new list
                for (int i = 1; i < filteredItems.size(); i++) {
                    TimeLineItem item = filteredItems.get(i);
                    if (item.getId() != null && item.getId().equals(scrollAnchorId)) {
                        hasAllPrevItems = true;
                        break;
                    }
                }

            }

            int firstItemViewTop = 0;
            // The pixel top of the first child is reapplied after the swap, so the visible content
            // does not jump.
            View firstChild = mLayoutManager.getChildAt(0);
            if (firstChild != null) {
                firstItemViewTop = firstChild.getTop();
            }

            if (hasAllPrevItems) {
                mNewItemsButton.setVisibility(View.VISIBLE);
                // The new list is applied only when the button is tapped. A later arrival replaces
                // the pending list through a new listener.
                mNewItemsButton.setOnClickListener(v -> onNewItemsClicked(items, v));
            } else {
                mTimeLineAdapter.swap(items);
                int newPos = currPos + offset;
                // A negative result, for example when items above were removed, is clamped to the
                // top.
                if (newPos < 0) newPos = 0;

                mLayoutManager.scrollToPositionWithOffset(newPos, firstItemViewTop);
                mNewItemsButton.setVisibility(View.INVISIBLE);
            }
        }
        // Stops any pull-to-refresh spinner on every arrival, whichever branch ran.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    final void onNewItemsClicked(List items, View v) {
        mTimeLineAdapter.swap(items);
        scrollToTop();
        mNewItemsButton.setVisibility(View.INVISIBLE);
    }

    // trigger load newer every 1 min
    final void loadNewerOnTick(Long l) {
        loadNewer();
    }

    // quickpolls visiblility
    final Observable<QuickPollTimeLineItem> quickPollItems() {
        return getVisibleTimeLineItems()
                .ofType(QuickPollTimeLineItem.class);
    }

    final void reportQuickPoll(QuickPollTimeLineItem quickPollTimeLineItem) {
        keenHelper.reportViewQuickPoll(quickPollTimeLineItem.entry);
    }

    static void logQuickPollError(Throwable throwable) {
        Timber.e("What the heck, error while poll reporting");
    }

    // ads visibility
    final Observable<Advertisement> adItems() {
        return getVisibleTimeLineItems()
                .ofType(Advertisement.class);
    }

    final void reportAd(Advertisement advertisement) {
        keenHelper.reportAdsView(advertisement, mTimeLineAdapter.getMyAttendeeId());
    }

    static void logAdError(Throwable throwable) {
        Timber.e("What the heck, error while ads reporting");
    }

    // util

    protected void scrollToTop() {
        mLayoutManager.scrollToPosition(0);
        if (mStateUpdateListener != null) {
            mStateUpdateListener.animateToolbarShown();
        }
    }

    private Observable<TimeLineItem> getVisibleTimeLineItems() {
        // Converts layout positions to adapter positions, clamped at 0. Example: layout positions
        // 3..8 become 2..7, and the range emits 5 + 1 = 6 items. With an empty adapter the count
        // is 0.
        int firstVisible = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - HEADERS_COUNT);
        int lastVisible = Math.max(0, mLayoutManager.findLastVisibleItemPosition() - HEADERS_COUNT);

        int visibleCount = lastVisible - firstVisible;

        Observable<Integer> positions = Observable.range(firstVisible, visibleCount + (mTimeLineAdapter.getItemCount() > 0 ? 1 : 0));
        return positions
                .map(mTimeLineAdapter::getItem);
    }

    private void loadNewer() {
        // Asks for items newer than the current first id.
        String sinceId = mTimeLineAdapter.getFirstId();
        unsubscribeOnDestroyView(timelineAggregator.loadNewer(sinceId)
                .materialize()
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadNewerDone));
    }

    final void onLoadNewerDone(Notification notification) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Asks the aggregator to refresh the visible items plus one more viewport below. Example:
     * adapter rows 2..7 give a size of 5, so rows 2..12 are used, capped at the last item.
     */
    private void updateViewport() {
        int firstVisible = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - HEADERS_COUNT);
        int lastVisible = mLayoutManager.findLastVisibleItemPosition() - HEADERS_COUNT;

        int currentViewportSize = lastVisible - firstVisible;
        // extend the range by one viewport size past the last visible item
        int lastToLoad = Math.min(currentViewportSize + lastVisible, mTimeLineAdapter.getItemCount() - 1);

        // Fails when the list has no visible rows or the adapter is empty, so nothing is
        // requested.
        if (firstVisible >= 0 && lastToLoad >= firstVisible) {
            // Only content items carry ids. Other item types in the range are skipped, and if none
            // remain both bounds are null.
            BlockingObservable<String> beforeAndAfter = Observable.from(mTimeLineAdapter.getItems())
                    .skip(firstVisible)
                    .take(lastToLoad - firstVisible + 1)
                    .ofType(AbstractTimeLineContentItem.class)
                    .map(TimeLineFragment::contentItemId)
                    .toBlocking();

            // At the top, after stays null so the range is open toward newer items.
            String after = firstVisible == 0 ? null : beforeAndAfter.firstOrDefault(null);
            String before = beforeAndAfter.lastOrDefault(null);
            timelineAggregator.updateItems(after, before);
        }
    }

    static String contentItemId(AbstractTimeLineContentItem item) {
        return item.id;
    }

    @Override
    public void disableSwipeToRefresh(boolean disabled) {
        if (swipeDisabled != disabled) {
            swipeDisabled = disabled;
            Timber.d("disable swipe to refresh, %b", disabled);
            mSwipeRefreshLayout.setEnabled(!disabled);
        }
    }

    @Override
    public String getTitle(Context context) {
        BaseAppActivity activity = getBaseActivity();
        String title;
        if (activity != null) {
            title = activity.getAppStageComponent().getSharedPreferences()
                    .getString(TITLE, null);
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return getArguments().getString("title");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult, data = %s", data);
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this request code starts a post.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == REQUEST_IMAGE) {
            String filePath = data.getStringExtra(PhotoActivity.RESULT_IMAGE_PATH);
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            SendMessageFragment fragment = SendMessageFragment.newInstance(uri);
            getBaseActivity().switchContent(fragment);
        }
    }

    /**
     * Rebuilds all rows from the given list, one per failed action: tapping the text retries it
     * and the cancel icon drops it. A row that fails to build is logged and skipped. Without an
     * activity the strip is left empty.
     */
    public void updateFailedPosts(List<FailedAction> failedActions) {
        mFailedPostsLayout.removeAllViews();
        if (getActivity() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (FailedAction failedAction : failedActions) {
                try {
                    View item = inflater.inflate(R.layout.adapter_item_failed_post, mFailedPostsLayout, false);
                    TextView text = (TextView) item.findViewById(R.id.text);
                    ImageView cancel = (ImageView) item.findViewById(R.id.btn_cancel);
                    text.setText(failedAction.text);
                    text.setOnClickListener(v -> retryFailedAction(failedAction, v));
                    cancel.setOnClickListener(v -> cancelFailedAction(failedAction, v));
                    mFailedPostsLayout.addView(item);
                } catch (Exception e) {
                   Timber.e(e, "Can not add failed post");
                }
            }
        }
    }

    static void retryFailedAction(FailedAction failedAction, View v) {
        failedAction.retry.call();
    }

    static void cancelFailedAction(FailedAction failedAction, View v) {
        failedAction.cancel.call();
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
