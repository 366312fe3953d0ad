/*
 * Wraps blocking calls on a social network client in deferred observables, so each call runs only
 * when subscribed and runs again for each subscriber. Anything the client throws reaches onError
 * instead of the caller. No scheduler is set, so the calls run on the subscribing thread unless
 * the caller adds subscribeOn.
 */
package com.brivivel.android.app.utils.rx;

import android.content.Context;

import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;
import rx.Subscription;

/**
 * The social networks' clients as streams.
 */
public final class SocialManagerUtils {

    private SocialManagerUtils() {
    }

    /**
     * Signs in on the network; emits the network's id.
     */
    public static Observable<Integer> loginObservable(com.androidsocialnetworks.lib.d_2 client) {
        // getId is read only after login returns normally; if login throws, the id is never read.
        return Observable.fromCallable(() -> {
            client.login();
            return client.getId();
        });
    }

    /**
     * Whether the user and the person are friends on the network.
     */
    public static Observable<Boolean> checkFriendObservable(com.androidsocialnetworks.lib.d_2 client,
                                                            String userId) {
        // Emits the client's answer as a single Boolean, then completes.
        return Observable.fromCallable(() -> client.isFriend(userId));
    }

    /**
     * Adds the person as a friend on the network; emits the network's id.
     */
    public static Observable<Integer> addFriendObservable(com.androidsocialnetworks.lib.d_2 client,
                                                          String userId) {
        // Same order as in login: the id is read only after addFriend returns.
        return Observable.fromCallable(() -> {
            client.addFriend(userId);
            return client.getId();
        });
    }

    /**
     * Once the network says the user is signed in there, reads the profile again, so that what
     * the network changed shows.
     */
    public static Subscription startSNcheckRoutine(Context context,
                                                   com.androidsocialnetworks.lib.d_2 client,
                                                   ProfileReactiveDataset profileDataset,
                                                   SocialProvider socialProvider,
                                                   ObjectMapper mapper) {
        // The filter lets the value through only when the result of client.j is true and
        // socialProvider reports a login; otherwise the stream completes with no refresh. The
        // refresh runs through flatMap, and with nop() its errors are logged, not thrown. The
        // returned Subscription lets the caller stop a refresh that is still running.
        return Observable.fromCallable(client::j)
                .filter(connected -> connected && socialProvider.isLoggedIn())
                .flatMap(connected -> profileDataset.update())
                .subscribe(RxUtils.nop());
    }
}
