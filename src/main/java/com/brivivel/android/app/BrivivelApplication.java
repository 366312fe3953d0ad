/*
 * Builds, once per process, the Jackson mapper, the Retrofit adapter and the
 * com.androidsocialnetworks.lib.g_2 instance, and hands those same instances to every stage
 * component it creates. Activities reach it through getApp and ask for a stage's component by app
 * and event id. Components are cached by those ids and never removed, so one pair always gets the
 * same component for the life of the process.
 */
package com.brivivel.android.app;

import android.app.Application;
import android.content.Context;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.dagger.components.AppStageGraph;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;
import timber.log.Timber;

/**
 * The app: one component per stage, and what the stages share.
 */
public class BrivivelApplication extends Application {

    private final Map<String, AppStageComponent> components = new HashMap<>();
    private ObjectMapper mapper;
    private RestAdapter restAdapter;
    private com.androidsocialnetworks.lib.g_2 socialNetworks;

    /**
     * Relies on this class being the process's Application; any other application context makes
     * the cast throw ClassCastException.
     */
    public static BrivivelApplication getApp(Context context) {
        return (BrivivelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // Unknown JSON properties are ignored on reading, and null fields are left out on writing;
        // the same mapper backs the Retrofit converter and goes to every component.
        mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setSerializationInclusion(JsonInclude.Include.NON_NULL);
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.server_url))
                .setConverter(new JacksonConverter(mapper))
                .build();
        socialNetworks = new com.androidsocialnetworks.lib.g_2();
    }

    /**
     * The component of a stage, made the first time it is asked for.
     */
    public synchronized AppStageComponent getOrCreateAppStageComponent(String appId, String eventId) {
        // For app "a" and event "b" the key is "a/b". The method is synchronized, so two callers
        // asking at once get one shared component.
        String key = appId + "/" + eventId;
        AppStageComponent component = components.get(key);
        if (component == null) {
            component = new AppStageGraph(this, appId, eventId, restAdapter, mapper,
                    getSharedPreferences("app", MODE_PRIVATE), socialNetworks);
            components.put(key, component);
        }
        return component;
    }
}
