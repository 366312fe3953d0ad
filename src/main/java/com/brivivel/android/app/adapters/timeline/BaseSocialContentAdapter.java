/*
 * Base for lists of timeline content: subclasses supply items through getItem and the count, and
 * this class picks one of three row layouts by item type and binds it. User actions, hidden posts
 * and poll votes, are stored in a CustomStore kept in private shared preferences named timeline.
 * After such an action the adapter asks its owner to reload through the updates stream, and for a
 * hidden post it also calls onItemHidden so the subclass can drop it at once.
 */
package com.brivivel.android.app.adapters.timeline;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.PostTimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.timeline.CustomStore;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.IntentUtils;
import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Rows of social content: posts, quick polls and advertisements. A post opens its details and
 * can be hidden with a long press; a poll is answered with a tap.
 */
public abstract class BaseSocialContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What the holder of the list is asked to read again. */
    public enum UpdateRequest {
        /** The items in view. */
        VIEWPORT,
        /** The newest items, with the polls' new results. */
        POLLS
    }

    /**
     * View types chosen by getItemViewType; onCreateViewHolder maps each to its layout.
     */
    protected static final int TYPE_POST = 0;
    protected static final int TYPE_POLL = 1;
    protected static final int TYPE_AD = 2;

    protected final SocialAdapterContainer container;
    protected final CustomStore customStore;
    /**
     * A PublishSubject, so only subscribers present when a request is sent receive it; nothing is
     * replayed to later ones.
     */
    private final PublishSubject<UpdateRequest> updatesRequests = PublishSubject.create();

    protected BaseSocialContentAdapter(SocialAdapterContainer container) {
        this.container = container;
        this.customStore = new CustomStore(container.getContext()
                .getSharedPreferences("timeline", android.content.Context.MODE_PRIVATE));
    }

    public abstract TimeLineItem getItem(int position);

    public CustomStore getCustomStore() {
        return customStore;
    }

    public Observable<UpdateRequest> getUpdatesRequests() {
        return updatesRequests.asObservable();
    }

    protected void requestUpdate(UpdateRequest request) {
        updatesRequests.onNext(request);
    }

    /** Called once the user hid an item. */
    protected abstract void onItemHidden(TimeLineItem item);

    @Override
    public int getItemViewType(int position) {
        TimeLineItem item = getItem(position);
        // Anything that is neither a poll nor an advertisement is treated as a post, and
        // onBindViewHolder then casts it to AbstractTimeLineContentItem.
        return item instanceof QuickPollTimeLineItem ? TYPE_POLL : item instanceof Advertisement ? TYPE_AD : TYPE_POST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_POLL ? R.layout.adapter_item_poll
                : viewType == TYPE_AD ? R.layout.adapter_item_ad : R.layout.adapter_item_post;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeLineItem item = getItem(position);
        View view = holder.itemView;
        if (item instanceof QuickPollTimeLineItem) {
            bindPoll(view, (QuickPollTimeLineItem) item);
        } else if (item instanceof Advertisement) {
            bindAd(view, (Advertisement) item);
        } else {
            bindPost(view, (AbstractTimeLineContentItem) item);
        }
    }

    private void bindPost(View view, AbstractTimeLineContentItem post) {
        ((TextView) view.findViewById(R.id.post_author)).setText(post.authorName);
        ((TextView) view.findViewById(R.id.post_time)).setText(DateUtils.getRelativeTimeSpanString(post.timestamp));
        ((TextView) view.findViewById(R.id.post_text)).setText(post.text);
        AvatarUtils.loadAvatar(view.getContext(), post.authorIcon, (ImageView) view.findViewById(R.id.post_avatar),
                view.getResources().getDimensionPixelSize(R.dimen.material_list_item_content_margin_horizontal));
        ImageView photo = (ImageView) view.findViewById(R.id.post_photo);
        String photoUrl = post instanceof PostTimeLineItem ? ((PostTimeLineItem) post).photo : null;
        // Visibility is set on every bind because rows are reused and may still show the last
        // post's photo; only PostTimeLineItem posts carry one.
        photo.setVisibility(TextUtils.isEmpty(photoUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(photoUrl)) {
            Picasso.with(view.getContext()).load(photoUrl).placeholder(R.drawable.ic_item_placeholder).into(photo);
        }
        // Opens the post's details by id in the hosting activity.
        view.setOnClickListener(v -> container.getBaseActivity().switchContent(
                PostDetailsFragment.newInstance(post.id)));
        // The post is first hidden in the store, then the subclass drops it, then the owner
        // reloads what is in view; returning true consumes the press so the click does not also
        // fire.
        view.setOnLongClickListener(v -> {
            customStore.hide(post.id);
            onItemHidden(post);
            requestUpdate(UpdateRequest.VIEWPORT);
            return true;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindPoll(View view, QuickPollTimeLineItem poll) {
        ((TextView) view.findViewById(R.id.poll_question)).setText(poll.question);
        LinearLayout options = (LinearLayout) view.findViewById(R.id.poll_options);
        // Rows are reused, so buttons from the last poll bound here are cleared before new ones
        // are added.
        options.removeAllViews();
        // A stored vote switches every option from a plain choice to a result: for example an
        // option with 4 votes is shown through poll_result with 4, and an option missing from
        // votes shows 0.
        String vote = customStore.getVote(poll.id);
        if (poll.options != null) {
            for (String option : poll.options) {
                Button button = new Button(view.getContext());
                Integer votes = poll.votes == null ? null : poll.votes.get(option);
                button.setText(vote == null ? option : view.getContext().getString(R.string.poll_result,
                        option, votes == null ? 0 : votes));
                // Once voted, all buttons are disabled and only the chosen option is drawn
                // selected.
                button.setEnabled(vote == null);
                button.setSelected(option.equals(vote));
                button.setOnClickListener(v -> {
                    customStore.vote(poll.id, option);
                    // Redraws all rows so the poll shows results and disabled buttons, then asks
                    // the owner for the polls' new results.
                    notifyDataSetChanged();
                    requestUpdate(UpdateRequest.POLLS);
                });
                options.addView(button);
            }
        }
        // Tapping an option must not start a refresh.
        options.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            // Down and move turn refresh off; up, cancel and any other action turn it back on.
            // Returning false lets the touch go on to the buttons.
            container.disableSwipeToRefresh(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
            return false;
        });
    }

    private void bindAd(View view, Advertisement ad) {
        ((TextView) view.findViewById(R.id.ad_title)).setText(ad.title);
        ImageView image = (ImageView) view.findViewById(R.id.ad_image);
        // A missing image shows the placeholder directly instead of starting a load.
        if (TextUtils.isEmpty(ad.image)) {
            image.setImageResource(R.drawable.ic_item_placeholder);
        } else {
            Picasso.with(view.getContext()).load(ad.image).placeholder(R.drawable.ic_item_placeholder).into(image);
        }
        view.setOnClickListener(v -> {
            // Without a link the tap does nothing.
            if (!TextUtils.isEmpty(ad.link)) {
                IntentUtils.openBrowser(view.getContext(), ad.link);
            }
        });
    }
}
