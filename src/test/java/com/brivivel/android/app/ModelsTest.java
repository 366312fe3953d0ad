/*
 * Checks that the served event data is parsed into the expected model types, and that the models'
 * derived flags give the expected answers. stage fills a Deps holder with the provider and two
 * reactive datasets. Each source is then awaited, and its first emitted value is inspected: the
 * feature list, the attendee list and the hub settings. Every assertion relies on the order and
 * content of the served data, so editing that data can break the index-based checks.
 */
package com.brivivel.android.app;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.fake.TimeLineFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModelsTest extends AppTestCase {

    /**
     * Holds the injected dependencies; its fields stay null until stage fills them.
     */
    static class Deps {
        @Inject HoustonProvider houstonProvider;
        @Inject AttendeesReactiveDataset attendeesDataset;
        @Inject HubSettingsReactiveDataset hubSettingsDataset;
    }

    @Test
    public void eventIsReadIntoItsModels() {
        Deps deps = stage(new Deps());

        List<Class<?>> types = new ArrayList<>();
        // first() limits the feature stream to one emission so the await can finish, and get(0)
        // takes that single list from the subscriber's received values.
        List<Feature> features = await(deps.houstonProvider.getFeatures().first()).getOnNextEvents().get(0);
        for (Feature feature : features) {
            types.add(feature.getClass());
        }
        // The expected classes are listed in the order the served event declares its features, so
        // this assertion also fixes that order.
        assertEquals(Arrays.asList(FakeAttendeeFeature.class, ScheduleFeature.class, SpeakersFeature.class,
                SponsorsFeature.class, StaffFeature.class, ExhibitorsFeature.class, AboutFeature.class,
                MapFeature.class, NewsFeature.class, TimeLineFeature.class), types);
        // Index 1 can be cast to ScheduleFeature only because the previous assertion has already
        // pinned the order.
        ScheduleFeature schedule = (ScheduleFeature) features.get(1);
        assertEquals("schedule", schedule.getItems().get(0).featureId);
        // The coffee break is in the program but can't be kept.
        assertEquals(3, schedule.getBookmarkableItems().size());

        // Indices 0 to 4 refer to attendees in the order they are served, so the flags checked
        // here depend on that order.
        List<Attendee> attendees = await(deps.attendeesDataset.update()).getOnNextEvents().get(0);
        assertFalse(attendees.get(0).isBanned());
        assertTrue(attendees.get(3).isBanned());
        assertTrue(attendees.get(0).isPrecreatedShowable());
        assertFalse(attendees.get(2).isPrecreatedShowable());
        assertTrue(attendees.get(0).profile.isComplete());
        assertFalse(attendees.get(4).profile.isComplete());

        HubSettings settings = await(deps.hubSettingsDataset.update()).getOnNextEvents().get(0);
        assertFalse(settings.areLeaderboardWeightsEmpty());
        // Replacing the weights with one entry whose weight is zero must turn the result true, so
        // a map holding only zero weights counts as empty, not only a map with no keys.
        settings.leaderboard = Collections.singletonMap("post", 0);
        assertTrue(settings.areLeaderboardWeightsEmpty());
    }
}
