/*
 * Tests the social session: signing in from the guide before posting, a session outliving its
 * activity until sign-out, and sessions ended from another device or forgotten by the server.
 * device() builds an independent SocialProvider on its own SharedPreferences file, pointed at the
 * app's server URL. That way "phone" and "tablet" keep separate sessions for one profile, and a
 * second device("phone") starts from what the first one stored, like a restarted app.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.widget.EditText;

import com.brivivel.android.app.AppTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.fragments.SocialButtonsFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.profile.ProfileSessionListResponse;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.providers.api.SocialApi;
import com.brivivel.android.app.rpc.RpcRequest;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SessionTest extends AppTestCase {

    @Test
    public void postingAsksForSignInWithTheHubsButtonsThenGoesOn() {
        GuideActivity activity = startGuide();
        activity.findViewById(R.id.start_timeline).performClick();
        waitFor(() -> activity.findViewById(R.id.message_send_layout) != null);
        activity.findViewById(R.id.message_send_layout).performClick();
        // Posting while signed out is expected to lead to the sign-in buttons first; the send
        // screen comes only after signing in.
        waitFor(() -> activity.getCurrentFragment() instanceof SocialButtonsFragment);
        waitFor(() -> shows(activity, "Sign in with email"));
        assertTrue(shows(activity, "Twitter") && shows(activity, "LinkedIn"));
        assertFalse(shows(activity, "Google") || shows(activity, "Facebook"));

        ((EditText) activity.findViewById(R.id.sign_in_name)).setText("Eva Lima");
        ((EditText) activity.findViewById(R.id.sign_in_mail)).setText("eva@test");
        activity.findViewById(R.id.sign_in_email).performClick();
        // Email sign-in continues to the send screen the user was heading for, without a second
        // tap.
        waitFor(() -> activity.getCurrentFragment() instanceof SendMessageFragment);

        // The session outlives the activity, until signing out.
        GuideActivity restarted = Robolectric.buildActivity(GuideActivity.class).setup().get();
        waitFor(() -> shows(restarted, "Sign out"));
        restarted.findViewById(R.id.start_sign_out).performClick();
        waitFor(() -> !shows(restarted, "Sign out"));
    }

    private SocialProvider device(String name) {
        // Ignoring unknown properties keeps parsing from failing on response fields that the model
        // classes lack.
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        SocialApi api = new RestAdapter.Builder()
                .setEndpoint(RuntimeEnvironment.getApplication().getString(R.string.server_url))
                .setConverter(new JacksonConverter(mapper)).build().create(SocialApi.class);
        return new SocialProvider(api, new PersistenceManager(RuntimeEnvironment.getApplication()
                .getSharedPreferences(name, Context.MODE_PRIVATE)), mapper);
    }

    @Test
    public void sessionsEndedElsewhereAreDroppedAtTheDevicesRegistration() {
        SocialProvider phone = device("phone");
        SocialProvider tablet = device("tablet");
        String phoneSession = await(phone.login(null, null, "Eva Lima", "eva@test")).getOnNextEvents().get(0).sessionId;
        await(tablet.login(null, null, "Eva Lima", "eva@test"));

        // Ending the phone's session from the tablet leaves the profile one session, the tablet's
        // own, which stays signed in.
        ProfileSessionListResponse left = await(tablet.logoutFrom(phoneSession)).getOnNextEvents().get(0);
        assertEquals(1, left.sessionIds.size());
        assertTrue(tablet.isLoggedIn());

        // The phone learns it at its next start.
        SocialProvider phoneRestarted = device("phone");
        // From its stored data alone, the restarted phone still counts as signed in. The session
        // observable's single null emission is what turns isLoggedIn false.
        assertTrue(phoneRestarted.isLoggedIn());
        assertEquals(Collections.singletonList(null), await(phoneRestarted.getSessionObservable()).getOnNextEvents());
        assertFalse(phoneRestarted.isLoggedIn());
    }

    @Test
    public void logoutFromAllEndsEverySessionOfTheProfile() {
        SocialProvider phone = device("phone");
        SocialProvider tablet = device("tablet");
        await(phone.login(null, null, "Eva Lima", "eva@test"));
        await(tablet.login(null, null, "Eva Lima", "eva@test"));

        await(tablet.logoutFromAll());
        assertFalse(tablet.isLoggedIn());
        // A fresh phone provider that finds no session shows that the other device's session ended
        // too, not only the tablet's.
        assertNull(await(device("phone").getSessionObservable()).getOnNextEvents().get(0));
    }

    @Test
    public void sessionTheServerNoLongerKnowsEndsOnTheDevice() throws Exception {
        SocialProvider phone = device("phone");
        await(phone.login(null, null, "Eva Lima", "eva@test"));
        // After the restart the server is expected not to know the stored session. The profile
        // call errors once, and sign-out on the device follows asynchronously, hence the waitFor.
        restartServer();

        assertEquals(1, await(phone.rpcCall(RpcRequest.PROFILE, Profile.class, null, null, null))
                .getOnErrorEvents().size());
        waitFor(() -> !phone.isLoggedIn());
    }
}
