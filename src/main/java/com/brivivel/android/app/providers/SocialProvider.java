/*
 * Registers the device with the social server, keeps the saved session in step with what the
 * server reports, and signs calls with it. Registration and the session are each built once as a
 * cached observable, held in an AtomicReference and replaced under a lock. The session observable
 * waits for registration, so the saved session id is read only after the registration reply has
 * been handled. Signing in saves the new id and installs it as the cached session. Signing out, a
 * reply that lacks this device's session, or a 401 from a signed call clears it, and each change
 * goes out through loginState.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.DeviceSessionIdsResponse;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.profile.ProfileSessionListResponse;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.providers.api.SocialApi;
import com.brivivel.android.app.rpc.RpcRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import timber.log.Timber;

/**
 * Talks to the social server. The device registers once per run; the server then tells which of
 * the device's sessions are still open, so a session ended elsewhere is dropped here too. The
 * session kept on the device signs the calls made for a signed-in person.
 */
public class SocialProvider {

    private final SocialApi api;
    private final PersistenceManager persistenceManager;
    private final ObjectMapper mapper;

    /**
     * Locks under which the cached observables are read and replaced.
     */
    private final Object deviceLock = new Object();
    private final Object sessionLock = new Object();
    /**
     * Null until first needed and again after a failure, so the next subscriber builds a new one.
     */
    private final AtomicReference<Observable<String>> deviceRef = new AtomicReference<>();
    private final AtomicReference<Observable<String>> sessionRef = new AtomicReference<>();

    private final BehaviorSubject<Boolean> loginState;
    private final PublishSubject<Throwable> loginErrors = PublishSubject.create();
    private final PublishSubject<Throwable> rpcErrors = PublishSubject.create();

    public SocialProvider(SocialApi api, PersistenceManager persistenceManager, ObjectMapper mapper) {
        this.api = api;
        this.persistenceManager = persistenceManager;
        this.mapper = mapper;
        // Seeded from the saved session, so a subscriber sees the signed-in state before any call
        // reaches the server.
        loginState = BehaviorSubject.create(persistenceManager.getSessionId() != null);
        // A call the server refuses as not signed in means the session kept here is over.
        rpcErrors.filter(SocialProvider::isUnauthorized)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(error -> endLocalSession());
    }

    private static boolean isUnauthorized(Throwable error) {
        // Only a failure that got a reply carries a status; a failure with no response, such as no
        // network, does not end the session.
        return error instanceof RetrofitError && ((RetrofitError) error).getResponse() != null
                && ((RetrofitError) error).getResponse().getStatus() == 401;
    }

    /**
     * Whether someone is signed in: now, and after each change.
     */
    public Observable<Boolean> getLoginState() {
        // distinctUntilChanged, since useSession and publishLoginState can push the same value
        // again.
        return loginState.distinctUntilChanged();
    }

    public boolean isLoggedIn() {
        // Reads the saved id directly, so it answers even before registration has run.
        return persistenceManager.getSessionId() != null;
    }

    /** Sign-in failures, as items. */
    public Observable<Throwable> getLoginErrors() {
        return loginErrors.asObservable();
    }

    /**
     * The device's id, once the device is registered with the server.
     */
    public Observable<String> getDeviceObservable() {
        return Observable.create(DeviceSubscribeAction.create(this, deviceLock, sessionRef, deviceRef));
    }

    final void subscribeDevice(Object key, AtomicReference<Observable<String>> sessionRef,
                               AtomicReference<Observable<String>> deviceRef,
                               Subscriber<? super String> subscriber) {
        Observable<String> device;
        // The check and the set happen under the lock, so two first subscribers share one
        // registration; the subscribe is outside the lock, so a slow request does not hold it.
        synchronized (key) {
            device = deviceRef.get();
            if (device == null) {
                Action0 forgetDevice = ClearSessionAction.create(key, deviceRef);
                // cache gives every subscriber the one reply without registering again.
                device = Observable.fromCallable(DeviceIdSupplier.create(persistenceManager))
                        .flatMap(id -> api.registerDevice(new SocialApi.DeviceRegistration((String) id)))
                        .doOnNext(DeviceSessionIdsAction.create(this))
                        .map(DeviceSessionIdsFunc.getInstance())
                        // The session is read again once the server has said which are open.
                        .doOnCompleted(CompletionAction.create(key, sessionRef))
                        // A failed registration is tried again by the next subscriber.
                        .doOnError(error -> forgetDevice.call())
                        .cache();
                deviceRef.set(device);
            }
        }
        device.subscribe(subscriber);
    }

    /**
     * Forgets the session kept on the device when the server no longer has it open.
     */
    final void dropEndedSession(DeviceSessionIdsResponse response) {
        endLocalSessionUnlessIn(response.sessionIds);
    }

    static String deviceIdOf(DeviceSessionIdsResponse response) {
        return response.deviceId;
    }

    static void forget(Object key, AtomicReference ref) {
        // Clearing under the same lock that builds the observable keeps a clear from racing a
        // build.
        synchronized (key) {
            ref.set(null);
        }
    }

    /**
     * The session the device is signed in with, or null when no one is, after the device's
     * registration.
     */
    public Observable<String> getSessionObservable() {
        return Observable.create(SessionSubscribeAction.create(this, sessionLock, sessionRef));
    }

    final void subscribeSession(Object key, AtomicReference<Observable<String>> sessionRef,
                                Subscriber<? super String> subscriber) {
        Observable<String> session;
        synchronized (key) {
            session = sessionRef.get();
            if (session == null) {
                Action0 forgetSession = ClearSessionAction.create(key, sessionRef);
                session = getDeviceObservable()
                        .flatMap(SessionIdMapFunc.create(this))
                        .map(SessionMapFunc.create(this))
                        .doOnNext(SessionRefAction.create(key, sessionRef))
                        .doOnError(error -> forgetSession.call())
                        .cache();
                sessionRef.set(session);
            }
        }
        session.subscribe(subscriber);
    }

    /**
     * The device id is not used; this only makes the saved session be read once registration has
     * passed, and it gives null when no one is signed in.
     */
    final Observable<String> savedSessionId(String deviceId) {
        return Observable.fromCallable(SessionIdSupplier.create(persistenceManager));
    }

    final String publishLoginState(String sessionId) {
        // Returns its argument unchanged so it can sit inside a map step.
        loginState.onNext(sessionId != null);
        return sessionId;
    }

    static void keep(Object key, AtomicReference ref, String sessionId) {
        synchronized (key) {
            // A ready value replaces the cached observable, so later subscribers get this session
            // at once without registering again.
            ref.set(Observable.just(sessionId));
        }
    }

    /**
     * Signs in with a network's token, or with no network when only a name and an email are given.
     */
    public Observable<LoginResponse> login(String network, String token, String name, String email) {
        // The request carries the registered device id, so the device registers first if it has
        // not yet. Failures go to loginErrors and still reach the caller.
        return getDeviceObservable()
                .flatMap(deviceId -> {
                    SocialApi.LoginRequest request = new SocialApi.LoginRequest();
                    request.deviceId = deviceId;
                    request.network = network;
                    request.token = token;
                    request.name = name;
                    request.email = email;
                    return api.login(request);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(LoginRequestAction.create(this))
                .doOnError(ThrowableSubjectAction.create(loginErrors));
    }

    final void onLoggedIn(LoginResponse response) {
        // The id passes the saving step before the subscriber, so isLoggedIn and the ended-session
        // checks already see it when listeners react.
        Observable.just(response.sessionId)
                .doOnNext(SaveSessionIdAction.create(persistenceManager))
                .subscribe(SessionStringAction.create(this, sessionLock));
    }

    /**
     * Uses the session from now on; null when signed out.
     */
    final void useSession(Object key, String sessionId) {
        // The cached session is swapped before the state is published, so a listener that asks for
        // the session gets the new one.
        keep(key, sessionRef, sessionId);
        loginState.onNext(sessionId != null);
    }

    /**
     * Ends the session kept here when the server's open sessions no longer hold it.
     */
    private void endLocalSessionUnlessIn(List<String> openSessionIds) {
        String sessionId = persistenceManager.getSessionId();
        // A null list counts as no open sessions. A saved "s2" with open ["s1"] is ended; with
        // ["s1","s2"] nothing changes; with no saved session nothing is done.
        if (sessionId != null && (openSessionIds == null || !openSessionIds.contains(sessionId))) {
            Timber.d("Session %s was ended elsewhere", sessionId);
            endLocalSession();
        }
    }

    private void endLocalSession() {
        // Cleared on the device first, so isLoggedIn is already false when the signed-out state
        // goes out.
        persistenceManager.saveSessionId(null);
        useSession(sessionLock, null);
    }

    /**
     * Ends this device's session.
     */
    public Observable<String> logout() {
        // first() takes one session value; the local session ends only from the server's reply, in
        // onLoggedOut.
        return getSessionObservable().first()
                .flatMap(session -> api.logout(new SocialApi.SessionRequest(session)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(LogoutAction.create(this));
    }

    final void onLoggedOut(String endedSessionId) {
        // Only a reply naming the session still saved ends it; a reply for a session replaced
        // meanwhile leaves the new one.
        if (endedSessionId != null && endedSessionId.equals(persistenceManager.getSessionId())) {
            endLocalSession();
        }
    }

    /**
     * Ends one session of the signed-in profile, on whichever device it is open.
     */
    public Observable<ProfileSessionListResponse> logoutFrom(String sessionId) {
        // The session to end goes as the first RPC argument; the reply lists the profile's
        // sessions still open.
        return rpcCall(RpcRequest.END_SESSION, ProfileSessionListResponse.class, sessionId, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(LogoutFromAction.create(this));
    }

    final void onSessionsLeft(ProfileSessionListResponse response) {
        // When this device's own session was the one ended, it is missing from the list and is
        // dropped here too.
        endLocalSessionUnlessIn(response.sessionIds);
    }

    /**
     * Ends every session of the signed-in profile, this one included.
     */
    public Observable<String> logoutFromAll() {
        return getSessionObservable().first()
                .flatMap(session -> api.logoutFromAll(new SocialApi.SessionRequest(session)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(LogoutFromAllAction.create(this));
    }

    final void onLoggedOutEverywhere(String profileId) {
        // The profile id is not used; every session of the profile is over, this one included.
        endLocalSession();
    }

    /**
     * A call made for the signed-in person, signed with the session.
     */
    public <T> Observable<T> rpcCall(RpcRequest request, Class<T> responseType,
                                     String firstArg, String secondArg, String thirdArg) {
        // Errors also go to rpcErrors, where a 401 signs the device out.
        return getSessionObservable().first()
                .flatMap(RpcCallFunc.create(this, request, responseType, firstArg, secondArg, thirdArg))
                .doOnError(ErrorSubjectAction.create(rpcErrors));
    }

    final Observable<Object> rpc(RpcRequest request, Class responseType, String firstArg,
                                 String secondArg, String thirdArg, String sessionId) {
        // The saved device id is sent with the session, and the JSON reply is converted by the
        // mapper, so a reply that does not fit the asked type fails the call.
        return api.rpc(new SocialApi.RpcCall(request.method, persistenceManager.getDeviceId(),
                sessionId, firstArg, secondArg, thirdArg))
                .map(result -> mapper.convertValue(result, responseType));
    }

    /**
     * A call about the event that needs only the registered device, no one signed in.
     */
    public <T> Observable<T> registeredEventRequest(RpcRequest request, Class<T> responseType,
                                                    String eventId) {
        return getDeviceObservable()
                .flatMap(RegisteredEventRequestFunc.create(this, request, responseType, eventId));
    }

    final Observable<Object> eventRequest(RpcRequest request, Class responseType, String eventId,
                                          String deviceId) {
        // No session is sent, so this works while signed out; the event id is the only RPC
        // argument.
        return api.rpc(new SocialApi.RpcCall(request.method, deviceId, null, eventId))
                .map(result -> mapper.convertValue(result, responseType));
    }
}
