/*
 * Fetches the stage configuration, the feature list, event cards and demo requests through
 * HoustonApi as Rx observables. The configuration is mirrored as JSON in SharedPreferences so it
 * can be served when the server fails, and the same preferences hold the last accepted access
 * code. The configuration and the features live in two ReactiveDatasets whose load methods call
 * the API. accessError turns a 404 into AccessCodeNotFoundException, and lookupFailed removes the
 * stored code on that exception.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.util.Pair;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.EventCard;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.requestademo.DemoRequest;
import com.brivivel.android.app.providers.api.HoustonApi;
import com.brivivel.android.app.providers.datasets.ReactiveDataset;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The stage's configuration and features, from the configuration server. The last configuration
 * read is kept on the device and stands in while the server can't be reached.
 */
public class HoustonProvider {

    /** Thrown when the server knows no stage for an access code. */
    public static class AccessCodeNotFoundException extends RuntimeException {
        /**
         * Keeps the server error as the cause, so logs still show the original response.
         */
        AccessCodeNotFoundException(Throwable cause) {
            super("Unknown access code", cause);
        }
    }

    static final String SAVED_CONFIG = "app_stage_config";
    static final String ACCESS_CODE = "access_code";

    private final HoustonApi api;
    private final String appId;
    private final String eventId;
    private final SharedPreferences preferences;
    private final ObjectMapper mapper;
    /**
     * Used whenever the configuration has no appearance, or when a colour string fails to parse.
     */
    private final int defaultPrimary;
    private final int defaultSecondary;

    private final ReactiveDataset<AppStageConfig> config;
    private final ReactiveDataset<List<Feature>> features;
    /**
     * Event cards already fetched, by event id. The map is shared by all getEventCard calls and
     * guarded by its own lock in cardFor.
     */
    private final Map<String, EventCard> eventCards = new HashMap<>();

    public HoustonProvider(HoustonApi api, String appId, String eventId, SharedPreferences preferences,
                           ObjectMapper mapper, int defaultPrimary, int defaultSecondary) {
        this.api = api;
        this.appId = appId;
        this.eventId = eventId;
        this.preferences = preferences;
        this.mapper = mapper;
        this.defaultPrimary = defaultPrimary;
        this.defaultSecondary = defaultSecondary;
        // Seeded with readSavedConfig(), which is null when nothing is saved or the JSON can't be
        // read; load() goes to the server.
        config = new ReactiveDataset<AppStageConfig>(readSavedConfig()) {
            @Override
            protected Observable<AppStageConfig> load() {
                return appStageConfig();
            }
        };
        features = new ReactiveDataset<List<Feature>>() {
            @Override
            protected Observable<List<Feature>> load() {
                // bindItems runs on every feature as the list arrives, before any subscriber sees
                // it, so each item already carries its feature id and type.
                return api.getFeatures(appId, eventId).doOnNext(list -> {
                    for (Feature feature : list) {
                        feature.bindItems();
                    }
                });
            }
        };
    }

    /**
     * The stage's configuration: the saved one at once, then the server's, on the main thread.
     */
    public Observable<AppStageConfig> getApplicationConfig() {
        return config.getUpdates();
    }

    /**
     * Reads the configuration from the server and keeps it; the kept one when the server fails.
     */
    Observable<AppStageConfig> appStageConfig() {
        return api.getConfig(appId, eventId)
                .doOnNext(AppStageConfigAction.create(this))
                .onErrorResumeNext(AppStageConfigErrorFunc.create(this));
    }

    final void saveConfig(AppStageConfig stageConfig) {
        try {
            // Writes with apply, which persists in the background. A serialization failure only
            // logs and leaves the previous copy in place.
            preferences.edit().putString(SAVED_CONFIG, mapper.writeValueAsString(stageConfig)).apply();
        } catch (IOException e) {
            Timber.e(e, "Configuration can not be saved");
        }
    }

    final Observable<AppStageConfig> savedConfigOrError(Throwable error) {
        AppStageConfig saved = readSavedConfig();
        // With nothing saved, the original error passes on unchanged, so subscribers still see why
        // loading failed.
        return saved != null ? Observable.just(saved) : Observable.<AppStageConfig>error(error);
    }

    private AppStageConfig readSavedConfig() {
        String json = preferences.getString(SAVED_CONFIG, null);
        try {
            // A null JSON returns null without calling Jackson. A parse failure is logged and also
            // gives null, so callers treat a corrupt copy like no copy.
            return json == null ? null : mapper.readValue(json, AppStageConfig.class);
        } catch (IOException e) {
            Timber.e(e, "Saved configuration can not be read");
            return null;
        }
    }

    /**
     * The appearance's primary and secondary colours, as they change.
     */
    public Observable<Pair<Integer, Integer>> getApplicationColors() {
        // distinctUntilChanged compares the Pair values, so a configuration update that keeps both
        // colours emits nothing new.
        return getApplicationConfig().map(this::colorsOf).distinctUntilChanged();
    }

    /**
     * The colours of the configuration saved last, at once.
     */
    public Observable<Pair<Integer, Integer>> getSavedApplicationColors() {
        // Reads the preferences directly, so it emits once and never updates; with nothing saved,
        // both defaults are used.
        return Observable.just(colorsOf(readSavedConfig()));
    }

    private Pair<Integer, Integer> colorsOf(AppStageConfig stageConfig) {
        // Any missing link from the configuration to the appearance sends null to parseColor,
        // which then returns the default for that slot.
        boolean hasAppearance = stageConfig != null && stageConfig.data != null
                && stageConfig.data.appearance != null;
        return Pair.create(
                parseColor(hasAppearance ? stageConfig.data.appearance.primaryColor : null, defaultPrimary),
                parseColor(hasAppearance ? stageConfig.data.appearance.secondaryColor : null, defaultSecondary));
    }

    private static int parseColor(String color, int defaultColor) {
        try {
            // Color.parseColor throws IllegalArgumentException on text it can't read. For example,
            // "#FF0000" becomes opaque red, while "not a colour" returns the default; a null
            // colour skips parsing.
            return color == null ? defaultColor : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * The stage's features with their items.
     */
    public Observable<List<Feature>> getFeatures() {
        return features.getUpdates();
    }

    /**
     * Reads the configuration and the features again.
     */
    public Observable<AppStageConfig> refresh() {
        // The features reload only after the configuration update completes, so a failed
        // configuration update leaves the features as they were. The feature update is subscribed
        // separately and not chained in, so the caller of refresh sees only the configuration.
        return config.update()
                .doOnCompleted(() -> features.update().subscribe(RxUtils.nop()));
    }

    /**
     * Unlocks the stage of an access code: true when the code is known, false when not.
     */
    public Observable<Boolean> updateAppAccessCode(String code) {
        // just and flatMap delay the lookup until subscription. onErrorReturn replaces any error
        // with a value, so this observable never ends in an error.
        return Observable.just(code)
                .flatMap(UpdateAccessCodeFunc.create(this))
                .onErrorReturn(UpdateAccessCodeErrorFunc.getInstance());
    }

    final Observable<Boolean> applyAccessCode(String code) {
        // The code is stored only after the lookup emits a stage. The stage itself is dropped, and
        // only TRUE is emitted.
        return lookupAccessCode(code).map(stage -> {
            preferences.edit().putString(ACCESS_CODE, code).apply();
            return Boolean.TRUE;
        });
    }

    static Boolean codeRejected(Throwable error) {
        Timber.d(error, "Access code rejected");
        return Boolean.FALSE;
    }

    /**
     * The stage an access code unlocks; fails with AccessCodeNotFoundException for an unknown code.
     */
    public Observable<AppStageConfig> lookupAccessCode(String code) {
        // The 404 mapping wraps the API call before the lookup error handling, so that handling
        // sees AccessCodeNotFoundException rather than the raw Retrofit error.
        return mapAccessError(api.lookup(code).map(AppStageCodeFunc.create(code)))
                .onErrorResumeNext(LookupErrorFunc.create(this));
    }

    static AppStageConfig withAccessCode(String code, AppStageConfig stageConfig) {
        stageConfig.accessCode = code;
        return stageConfig;
    }

    /**
     * A code the server no longer knows is not kept any longer.
     */
    final Observable<AppStageConfig> lookupFailed(Throwable error) {
        // Only a not-found error clears the stored code. Network and other errors keep it, and
        // every error is passed on unchanged.
        if (error instanceof AccessCodeNotFoundException) {
            preferences.edit().remove(ACCESS_CODE).apply();
        }
        return Observable.error(error);
    }

    static <T> Observable<T> mapAccessError(Observable<T> source) {
        return source.onErrorResumeNext(AccessErrorMapFunc.getInstance());
    }

    static Observable accessError(Throwable error) {
        // Only a Retrofit error whose HTTP response has status 404 is mapped. A network failure
        // has no response and passes through as it is, and a 500 stays a RetrofitError.
        boolean notFound = error instanceof RetrofitError
                && ((RetrofitError) error).getResponse() != null
                && ((RetrofitError) error).getResponse().getStatus() == 404;
        return Observable.error(notFound ? new AccessCodeNotFoundException(error) : error);
    }

    /**
     * An event's card, read from the server once.
     */
    public Observable<EventCard> getEventCard(String eventId) {
        return Observable.just(eventId).flatMap(EventCardsFunc.create(this, eventCards));
    }

    final Observable<EventCard> cardFor(Map<String, EventCard> cards, String eventId) {
        // The lock covers only this check and the later put, never the network request. A cached
        // card returns without any request.
        synchronized (cards) {
            if (cards.containsKey(eventId)) {
                return Observable.just(cards.get(eventId));
            }
        }
        // The card is cached as it arrives, so later calls for the same event skip the server; a
        // failed request caches nothing.
        return api.getEventCard(eventId).doOnNext(card -> {
            synchronized (cards) {
                cards.put(eventId, card);
            }
        });
    }

    /**
     * Sends a request for a demo; true once the server has taken it, false when it failed.
     */
    public Observable<Boolean> requestADemo(DemoRequest request) {
        // Overwrites whatever ids the caller set with this provider's app and event ids, changing
        // the object that was passed in.
        request.appId = appId;
        request.eventId = eventId;
        return api.requestADemo(request)
                .map(RequestDemoFunc.getInstance())
                .onErrorReturn(RequestDemoErrorFunc.getInstance())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Boolean demoAccepted(Response response) {
        // Any 2xx status counts as accepted; for example, 204 gives true and 302 gives false.
        return response.getStatus() >= 200 && response.getStatus() < 300;
    }

    static Boolean demoFailed(Throwable error) {
        Timber.e(error, "Demo request failed");
        return Boolean.FALSE;
    }
}
