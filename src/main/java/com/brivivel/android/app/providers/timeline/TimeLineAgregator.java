/*
 * Pages the event's timeline through an ItemStreamer fed by a TIMELINE RPC with since and max ids.
 * The streamer is given isCounted, which is true for items that are not hidden. Each post that
 * LocalTimelineManager confirms starts a read of the newest items, and that read first sends any
 * pending poll answers. filterHidden is the static filter for display.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The event's timeline: posts, quick polls and advertisements, read a page at a time.
 */
public class TimeLineAgregator {

    static final int PAGE_SIZE = 10;

    private final SocialProvider socialProvider;
    private final String eventId;
    private final ItemStreamer<TimeLineItem> streamer;
    /**
     * Null until setCustomStore is called; every use checks for null, and until then only
     * moderator hiding applies.
     */
    private CustomStore customStore;

    public TimeLineAgregator(SocialProvider socialProvider, String eventId,
                             LocalTimelineManager localTimelineManager) {
        this.socialProvider = socialProvider;
        this.eventId = eventId;
        this.streamer = new ItemStreamer<>(this::loadPage, this::isCounted, PAGE_SIZE);
        // Passing null reads the newest items; the nop subscriber is what makes the read run.
        localTimelineManager.getPosted().subscribe(post -> loadNewer(null).subscribe(RxUtils.nop()));
    }

    /**
     * Shared with the adapter: the posts the user hid and their poll answers.
     */
    public void setCustomStore(CustomStore customStore) {
        this.customStore = customStore;
    }

    /**
     * Every item read so far, hidden ones included, newest first, after each load.
     */
    public Observable<List<TimeLineItem>> agregate() {
        return streamer.getStream();
    }

    /**
     * Sends the pending poll answers, then reads the items newer than sinceId.
     */
    public Observable<List> loadNewer(String sinceId) {
        // Pending votes are taken out of the store as soon as loadNewer is called, before anyone
        // subscribes to the result.
        Map<String, String> votes = customStore == null ? null : customStore.takePendingVotes();
        // concatMap sends the answers one at a time in the map's order; an empty or absent map
        // sends nothing.
        Observable<Object> sent = votes == null || votes.isEmpty() ? Observable.empty()
                : Observable.from(votes.entrySet()).concatMap(vote -> socialProvider.rpcCall(
                        RpcRequest.POLL_VOTE, Object.class, eventId, vote.getKey(), vote.getValue()));
        // The vote replies are dropped, and the empty stream is cast to List only so the two can
        // be joined. The page read starts after every vote call completes, and a failed vote fails
        // the whole result.
        return sent.ignoreElements().cast(List.class).concatWith(streamer.loadNewer(sinceId));
    }

    public Observable<List> loadOlder(String lastId) {
        return streamer.loadOlder(lastId);
    }

    /**
     * Reads the items from after (the newest when null) down to before again.
     */
    public void updateItems(String after, String before) {
        streamer.update(after, before).subscribe(RxUtils.nop());
    }

    /**
     * A post with its author.
     */
    public Observable<TimelineDetails> getDetails(String postId) {
        return socialProvider.rpcCall(RpcRequest.TIMELINE_DETAILS, TimelineDetails.class,
                eventId, postId, null);
    }

    private Observable<List<TimeLineItem>> loadPage(String sinceId, String maxId) {
        return socialProvider.rpcCall(RpcRequest.TIMELINE, TimeLineItem[].class, eventId, sinceId, maxId)
                .map(items -> new ArrayList<>(Arrays.asList(items)));
    }

    private Boolean isCounted(TimeLineItem item) {
        // With no attendee id, an item the moderators hid counts as hidden even when the user
        // wrote it.
        return !isHidden(item, null, customStore);
    }

    /**
     * The items the user sees: not hidden by them, and not hidden by the moderators unless they
     * wrote it.
     */
    public static List<TimeLineItem> filterHidden(List<TimeLineItem> items, String myAttendeeId,
                                                  CustomStore customStore) {
        List<TimeLineItem> visible = new ArrayList<>();
        for (TimeLineItem item : items) {
            if (!isHidden(item, myAttendeeId, customStore)) {
                visible.add(item);
            }
        }
        return visible;
    }

    private static boolean isHidden(TimeLineItem item, String myAttendeeId, CustomStore customStore) {
        // A local hide wins over everything, even for the user's own posts.
        if (customStore != null && customStore.isHidden(item.getId())) {
            return true;
        }
        if (item instanceof AbstractTimeLineContentItem) {
            AbstractTimeLineContentItem content = (AbstractTimeLineContentItem) item;
            // Example: an item hidden by moderators with authorId a1 is shown when myAttendeeId is
            // a1, and hidden when it is b2 or null.
            return content.hidden && (myAttendeeId == null || !myAttendeeId.equals(content.authorId));
        }
        // Items that are not content items are hidden only by a local hide.
        return false;
    }
}
