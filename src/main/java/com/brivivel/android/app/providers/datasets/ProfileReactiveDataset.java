/*
 * Reads the profile by an RPC call that needs no event id, and turns a signed-out state into a
 * null value.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.rx.RxUtils;

import rx.Observable;

/**
 * The signed-in person's profile; null while no one is signed in. Read again at each sign-in and
 * sign-out.
 */
public class ProfileReactiveDataset extends ReactiveDataset<Profile> {

    private final SocialProvider socialProvider;

    public ProfileReactiveDataset(SocialProvider socialProvider) {
        this.socialProvider = socialProvider;
        socialProvider.getLoginState().skip(1).subscribe(signedIn -> update().subscribe(RxUtils.nop()));
    }

    @Override
    protected Observable<Profile> load() {
        // Emitting null rather than nothing makes the subject drop the old profile, so followers
        // see the sign-out.
        return socialProvider.isLoggedIn()
                ? socialProvider.rpcCall(RpcRequest.PROFILE, Profile.class, null, null, null)
                : Observable.just((Profile) null);
    }
}
