/*
 * post sends the text and photo by RPC, caches the reply on the main thread and subscribes to it
 * once itself. A success goes to the posted subject, and a failure becomes a FailedAction in a
 * list. Each change to the list publishes a copy through a BehaviorSubject. Retrying removes the
 * entry and posts again, so a second failure adds a new entry.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.PostTimeLineItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.RpcRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import timber.log.Timber;

/**
 * Sends the user's posts. A post that fails waits on the timeline's strip of failed posts, where
 * it can be sent again or dropped.
 */
public class LocalTimelineManager {

    private final SocialProvider socialProvider;
    private final String eventId;
    private final List<FailedAction> failed = new ArrayList<>();
    /**
     * Starts with an empty list so new followers get a value at once. Copies are sent so followers
     * never see the list change under them.
     */
    private final BehaviorSubject<List<FailedAction>> fakeUpdates =
            BehaviorSubject.create(Collections.<FailedAction>emptyList());
    private final PublishSubject<PostTimeLineItem> posted = PublishSubject.create();

    public LocalTimelineManager(SocialProvider socialProvider, String eventId) {
        this.socialProvider = socialProvider;
        this.eventId = eventId;
    }

    /**
     * The failed posts, now and after each change.
     */
    public Observable<List<FailedAction>> getFakeUpdates() {
        return fakeUpdates.asObservable();
    }

    /** The posts the server took. */
    public Observable<PostTimeLineItem> getPosted() {
        return posted.asObservable();
    }

    /**
     * Sends a post with an optional photo (as base64 JPEG data); on failure it joins the strip.
     */
    public Observable<PostTimeLineItem> post(String text, String photo) {
        Observable<PostTimeLineItem> request = socialProvider
                .rpcCall(RpcRequest.POST, PostTimeLineItem.class, eventId, text, photo)
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
        request.subscribe(posted::onNext, error -> onPostFailed(text, photo, error));
        return request;
    }

    private void onPostFailed(String text, String photo, Throwable error) {
        Timber.e(error, "Post failed");
        // A one-slot array lets the lambdas refer to the action they belong to before it exists.
        FailedAction[] action = new FailedAction[1];
        action[0] = new FailedAction(text,
                () -> {
                    remove(action[0]);
                    post(text, photo);
                },
                () -> remove(action[0]));
        failed.add(action[0]);
        fakeUpdates.onNext(new ArrayList<>(failed));
    }

    private void remove(FailedAction action) {
        failed.remove(action);
        fakeUpdates.onNext(new ArrayList<>(failed));
    }
}
