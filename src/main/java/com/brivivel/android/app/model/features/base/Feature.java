/*
 * Base class of every event feature read from the server. Jackson picks the subclass from the
 * "type" property, and because that property already exists and is kept visible, it also writes
 * the same value into the type field. After reading, HoustonProvider calls bindItems on each
 * feature so that subclasses can stamp their items; the base version does nothing. Subclasses use
 * labelOr so that the hub's settings can rename a feature.
 */
package com.brivivel.android.app.model.features.base;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.fake.TimeLineFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.CompaniesFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One feature of an event, as the server lists it. Its "type" picks the class; a type the app does
 * not know stays a plain Feature.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type", visible = true, defaultImpl = Feature.class)
@JsonSubTypes({
        // Each entry maps one server type string to a subclass. A new feature kind needs an entry
        // here; without one it is read as a plain Feature through defaultImpl.
        @JsonSubTypes.Type(value = FakeAttendeeFeature.class, name = "feature-people"),
        @JsonSubTypes.Type(value = ScheduleFeature.class, name = "feature-schedule"),
        @JsonSubTypes.Type(value = SpeakersFeature.class, name = "feature-speakers"),
        @JsonSubTypes.Type(value = SponsorsFeature.class, name = "feature-sponsors"),
        @JsonSubTypes.Type(value = StaffFeature.class, name = "feature-staff"),
        @JsonSubTypes.Type(value = CompaniesFeature.class, name = "feature-companies"),
        @JsonSubTypes.Type(value = ExhibitorsFeature.class, name = "feature-exhibitors"),
        @JsonSubTypes.Type(value = AboutFeature.class, name = "feature-about"),
        @JsonSubTypes.Type(value = MapFeature.class, name = "feature-maps"),
        @JsonSubTypes.Type(value = NewsFeature.class, name = "feature-news"),
        @JsonSubTypes.Type(value = TimeLineFeature.class, name = "feature-timeline")})
public class Feature {

    public String id;
    // Filled even for subclasses because the type id is visible; for an unknown type it is the
    // only record of what the feature was.
    public String type;
    public String name;
    public String icon;

    /**
     * The hub's label for a feature, or the default name when there is none.
     */
    protected static String labelOr(HubSettings hubSettings, String label, Context context, int defaultName) {
        // A missing settings object or a missing label map gives null here, so partial settings
        // never make the lookup throw.
        String hubLabel = hubSettings == null || hubSettings.featuresLabels == null
                ? null : hubSettings.featuresLabels.get(label);
        // An empty hub label counts as absent; for example, a "people" entry mapped to "" still
        // shows the default string resource.
        return TextUtils.isEmpty(hubLabel) ? context.getString(defaultName) : hubLabel;
    }

    /**
     * Tells each item which feature it belongs to, once the feature has been read.
     */
    public void bindItems() {
    }
}
