/*
 * Reads the signed-in person's attendee record for one event by a direct RPC call, and reads it
 * again at each later change of login state.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.rx.RxUtils;

import rx.Observable;

/**
 * The signed-in person as an attendee of the event. Nothing is emitted while no one is signed in.
 */
public class MyAttendeeDataset extends ReactiveDataset<Attendee> {

    private final SocialProvider socialProvider;
    private final String eventId;

    public MyAttendeeDataset(SocialProvider socialProvider, String eventId) {
        this.socialProvider = socialProvider;
        this.eventId = eventId;
        // Skipping the first login state leaves the first read to the first getUpdates subscriber.
        // After sign-out, load emits nothing, so followers keep the last attendee.
        socialProvider.getLoginState().skip(1).subscribe(signedIn -> update().subscribe(RxUtils.nop()));
    }

    @Override
    protected Observable<Attendee> load() {
        return socialProvider.isLoggedIn()
                ? socialProvider.rpcCall(RpcRequest.MY_ATTENDEE, Attendee.class, eventId, null, null)
                : Observable.<Attendee>empty();
    }
}
