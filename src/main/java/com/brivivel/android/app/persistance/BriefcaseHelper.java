/*
 * Keeps an in-memory copy of one event's briefcases, keyed by id, mirrored to SharedPreferences as
 * JSON together with the set of ids edited locally. The constructor loads both and emits a first
 * snapshot. saveLocal records an edit, persists it and emits. sync sends the edited briefcases
 * with the device id, then replaces the whole local copy with the server's answer, clears the
 * pending ids and emits. The map and the set are guarded by the instance lock, and emissions
 * happen outside it.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.providers.api.BriefcasesApi;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * The stage's briefcases: kept on the device, changed there, and synced with the server.
 */
public class BriefcaseHelper {

    private static final String BRIEFCASES = "briefcases";
    private static final String CHANGED = "changed_briefcases";

    private final String eventId;
    private final SharedPreferences preferences;
    private final PersistenceManager persistenceManager;
    private final BriefcasesApi api;
    private final ObjectMapper mapper;

    /** By id, in the order they were first kept. */
    private final Map<String, Briefcase> briefcases = new LinkedHashMap<>();
    /** Ids changed on the device since the last sync. */
    private final Set<String> changed = new LinkedHashSet<>();
    /**
     * Replays the latest snapshot to each new subscriber, so a subscriber gets the current list at
     * once.
     */
    private final BehaviorSubject<List<Briefcase>> subject = BehaviorSubject.create();

    public BriefcaseHelper(String eventId, SharedPreferences preferences,
                           PersistenceManager persistenceManager, BriefcasesApi api,
                           ObjectMapper mapper) {
        this.eventId = eventId;
        this.preferences = preferences;
        this.persistenceManager = persistenceManager;
        this.api = api;
        this.mapper = mapper;
        // Loading happens before the first emission, so subscribers don't see an empty list while
        // briefcases are stored; an unreadable store gives none.
        for (Briefcase briefcase : read()) {
            briefcases.put(briefcase.id, briefcase);
        }
        // Restoring the pending ids keeps edits made in an earlier run queued for the next sync.
        changed.addAll(preferences.getStringSet(CHANGED, Collections.<String>emptySet()));
        subject.onNext(snapshot());
    }

    /**
     * The briefcases now, and again after each change.
     */
    public Observable<List<Briefcase>> getBriefcaseObservable() {
        return subject.asObservable();
    }

    public synchronized List<Briefcase> getBriefcases() {
        return snapshot();
    }

    /**
     * Keeps a new or changed briefcase on the device, to be sent with the next sync.
     */
    public void saveLocal(Briefcase briefcase) {
        synchronized (this) {
            // A new briefcase gets a random UUID here, so it can be keyed and queued before any
            // sync.
            if (briefcase.id == null) {
                briefcase.id = UUID.randomUUID().toString();
            }
            if (briefcase.event == null) {
                briefcase.event = eventId;
            }
            briefcase.timestamp = System.currentTimeMillis();
            briefcases.put(briefcase.id, briefcase);
            // Because the ids are a set, saving the same briefcase twice still sends it once.
            changed.add(briefcase.id);
            write();
        }
        subject.onNext(getBriefcases());
    }

    /**
     * Sends the device's changes and takes the server's briefcases; emits them once synced.
     */
    public Observable<List<Briefcase>> sync() {
        // defer gathers the changed briefcases when the observable is subscribed, not when sync()
        // is called, so edits made in between are included; each subscription sends a new request.
        return Observable.defer(() -> api.sync(eventId, persistenceManager.getDeviceId(), changedBriefcases()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onSynced);
    }

    private synchronized List<Briefcase> changedBriefcases() {
        List<Briefcase> list = new ArrayList<>();
        for (String id : changed) {
            // A pending id with no matching briefcase is skipped rather than sending null.
            if (briefcases.containsKey(id)) {
                list.add(briefcases.get(id));
            }
        }
        return list;
    }

    private void onSynced(List<Briefcase> server) {
        synchronized (this) {
            // The server's list replaces everything: a briefcase missing from it is dropped from
            // the device, and the pending ids are cleared.
            briefcases.clear();
            for (Briefcase briefcase : server) {
                briefcases.put(briefcase.id, briefcase);
            }
            changed.clear();
            write();
        }
        subject.onNext(getBriefcases());
    }

    private List<Briefcase> snapshot() {
        // A copied, unmodifiable list, so callers can't change the map through it and later edits
        // don't show in it.
        return Collections.unmodifiableList(new ArrayList<>(briefcases.values()));
    }

    private List<Briefcase> read() {
        String json = preferences.getString(BRIEFCASES, null);
        if (json != null) {
            try {
                return mapper.readValue(json, new TypeReference<List<Briefcase>>() { });
            } catch (IOException e) {
                Timber.e(e, "Stored briefcases can not be read");
            }
        }
        return Collections.emptyList();
    }

    private void write() {
        try {
            preferences.edit()
                    .putString(BRIEFCASES, mapper.writerFor(new TypeReference<List<Briefcase>>() { })
                            .writeValueAsString(new ArrayList<>(briefcases.values())))
                    .putStringSet(CHANGED, new LinkedHashSet<>(changed))
                    .apply();
        } catch (IOException e) {
            // A failed write only logs. The in-memory state keeps the change, and the next save or
            // sync writes everything again.
            Timber.e(e, "Briefcases can not be stored");
        }
    }
}
