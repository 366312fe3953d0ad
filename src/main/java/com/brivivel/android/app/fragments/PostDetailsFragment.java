/*
 * Shows one timeline post, loaded by id. onViewCreated shows a progress state and subscribes to
 * the aggregator's details for postId on the main thread. The methods below keep the details, fill
 * the views, attach author and link handlers and switch progress to content; a load error also
 * switches to content and shows a message. The kept details feed the share button, which builds a
 * plain-text send chooser.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * A post opened from the timeline: its author, text, photo and link. A link to a post or an
 * attendee on the hub's own site opens that screen in the app; any other opens the browser.
 */
@FragmentWithArgs
public class PostDetailsFragment extends BaseAppFragment implements AppStageInjectable {

    @Arg String postId;

    @Inject TimeLineAgregator timelineAggregator;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;

    @BindView(R.id.progress) ProgressLayout progress;
    @BindView(R.id.post_author_row) View authorRow;
    @BindView(R.id.post_avatar) ImageView avatar;
    @BindView(R.id.post_author) TextView author;
    @BindView(R.id.post_time) TextView time;
    @BindView(R.id.post_text) TextView text;
    @BindView(R.id.post_photo) ImageView photo;
    @BindView(R.id.post_link) TextView link;

    private TimelineDetails details;

    public static PostDetailsFragment newInstance(String postId) {
        return new PostDetailsFragmentBuilder(postId).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_post_details;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // No typed overload takes PostDetailsFragment, so this call resolves to inject(Object),
        // and the two @Inject fields are set by reflection by their exact types.
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.post);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress shows until details arrive or loading fails.
        progress.switchState(ProgressLayout.State.PROGRESS);
        // Each emission passes the doOnNext step before reaching the subscriber; an error ends the
        // stream in the error consumer. The subscription is handed to unsubscribeOnDestroyView
        // with the others.
        unsubscribeOnDestroyView(timelineAggregator.getDetails(postId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(PostDetailsUpdateConsumer.create(this))
                .subscribe(PostDetailsTimelineConsumer.create(this), PostDetailsErrorConsumer.create(this)));
    }

    /**
     * Kept for sharing: null until details arrive, and while it is null a share click does
     * nothing.
     */
    final void keepDetails(TimelineDetails details) {
        this.details = details;
    }

    final void showDetails(TimelineDetails details) {
        author.setText(details.item.authorName);
        // timestamp is read as epoch milliseconds and shown relative to now.
        time.setText(DateUtils.getRelativeTimeSpanString(details.item.timestamp));
        text.setText(details.item.text);
        AvatarUtils.loadAvatar(getActivity(), details.item.authorIcon, avatar,
                getResources().getDimensionPixelSize(R.dimen.material_list_item_content_margin_horizontal));
        authorRow.setOnClickListener(PostDetailsDetailsClickListener.create(this, details));
        // The photo view is hidden when the URL is null or empty, and Picasso loads only when
        // there is a URL.
        photo.setVisibility(TextUtils.isEmpty(details.item.photo) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(details.item.photo)) {
            Picasso.with(getActivity()).load(details.item.photo).into(photo);
        }
        link.setVisibility(TextUtils.isEmpty(details.item.link) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(details.item.link)) {
            Uri uri = Uri.parse(details.item.link);
            link.setText(details.item.link);
            // Whether the link opens in the app depends on the hub's link host. first() takes only
            // the current settings. Equal hosts give true, while a null appLinkHost or a link with
            // no host gives false. A read error falls back to FALSE, so the link then opens in the
            // browser. The click handler is attached only once this emits.
            unsubscribeOnDestroyView(hubSettingsDataset.getUpdates()
                    .first()
                    .map(settings -> settings.appLinkHost != null && settings.appLinkHost.equals(uri.getHost()))
                    .onErrorReturn(PostDetailsErrorFallback.create(Boolean.FALSE))
                    .subscribe(appInside -> link.setOnClickListener(
                            PostDetailsLinkClickListener.create(this, details, uri, (Boolean) appInside))));
        }
        // Posted to the view's queue, so it runs after this method returns and the current UI work
        // finishes.
        getView().post(PostDetailsRunnable.create(this));
    }

    final void revealDetails() {
        progress.switchState(ProgressLayout.State.CONTENT);
    }

    final void showLoadError(Throwable error) {
        // Switches to content even on failure, so the spinner does not stay.
        progress.switchState(ProgressLayout.State.CONTENT);
        Utils.userError(getActivity(), error, getString(R.string.can_not_load_post), "Post not loaded");
    }

    /**
     * Logs the settings error and returns the given fallback unchanged.
     */
    static Boolean linkFallback(Boolean value, Throwable error) {
        Timber.e(error, "Hub settings not read");
        return value;
    }

    final void openAuthor(TimelineDetails details, View view) {
        getBaseActivity().switchContent(
                AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(details.item.authorId));
    }

    /**
     * A link of the hub's own site, /posts/ID or /attendees/ID, opens in the app.
     */
    final void openLink(TimelineDetails details, Uri uri, boolean appInside, View view) {
        // Example with appInside true: the path /posts/42 splits into ["posts", "42"] and opens
        // post 42; /attendees/7 opens that attendee's profile. /posts/42/comments has three
        // segments and goes to the browser, as does any link whose host differs from the hub's.
        List<String> path = uri.getPathSegments();
        if (appInside && path.size() == 2 && "posts".equals(path.get(0))) {
            getBaseActivity().switchContent(newInstance(path.get(1)));
        } else if (appInside && path.size() == 2 && "attendees".equals(path.get(0))) {
            getBaseActivity().switchContent(AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(path.get(1)));
        } else {
            IntentUtils.openBrowser(getActivity(), uri.toString());
        }
    }

    @OnClick(R.id.post_share)
    void onShareClick() {
        // Nothing can be shared until details have loaded.
        if (details != null) {
            unsubscribeOnDestroyView(Observable.just(details)
                    .map(PostDetailsMapFunction.create(this))
                    .subscribe(PostDetailsIntentConsumer.create(this), PostDetailsErrorHandler.create(getActivity()),
                            PostDetailsNoopAction.getInstance()));
        }
    }

    final Intent shareIntent(TimelineDetails details) {
        // Author A, text T and link L give "A: T", a new line, then L; with no link the result is
        // just "A: T".
        String body = details.item.authorName + ": " + details.item.text
                + (TextUtils.isEmpty(details.item.link) ? "" : "\n" + details.item.link);
        return Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, body), getString(R.string.share));
    }

    final void startShare(Intent intent) {
        // safeStartActivity gets the message to show when no app can take the share.
        IntentUtils.safeStartActivity(getActivity(), intent, R.string.cant_find_app_to_share);
    }

    /**
     * Static, so it needs only a context and not this fragment.
     */
    static void showShareError(Context context, Throwable error) {
        Utils.userError(context, error, context.getString(R.string.cant_find_app_to_share), "Share failed");
    }

    static void nothingMore() {
    }
}
