/*
 * Exercises providers against the test server that AppTestCase controls. HoustonProvider keeps its
 * last configuration for when the server is down and resolves access codes, BriefcaseHelper keeps
 * a briefcase locally until sync sends it, and TimeLineAgregator pages the timeline. Each test
 * reads the providers from stage(new Deps()) and turns their observables into TestSubscribers with
 * await(), then checks the next or error events. server.stop() and restartServer() switch the
 * backend between steps.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.AppTestCase;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.timeline.PostTimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.rpc.RpcRequest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProvidersTest extends AppTestCase {

    static class Deps {
        @Inject HoustonProvider houstonProvider;
        @Inject SocialProvider socialProvider;
        @Inject BriefcaseHelper briefcaseHelper;
        @Inject TimeLineAgregator timeLineAgregator;
    }

    @Test
    public void configurationIsKeptAndStandsInWhileTheServerFails() throws Exception {
        HoustonProvider houston = stage(new Deps()).houstonProvider;
        server.stop();
        // The first refresh, with the server down and no configuration fetched yet in this test,
        // is expected to end in exactly one error.
        assertEquals(1, await(houston.refresh()).getOnErrorEvents().size());

        restartServer();
        AppStageConfig config = await(houston.refresh()).getOnNextEvents().get(0);
        assertEquals("Brivivel Summit 2026", ((EventConfigDetails) config.data).card.name);

        server.stop();
        // After one good refresh, a stopped server no longer gives an error: the refresh emits the
        // kept configuration, and the kept colours can still be read back.
        AppStageConfig saved = await(houston.refresh()).getOnNextEvents().get(0);
        assertEquals("Brivivel Summit 2026", ((EventConfigDetails) saved.data).card.name);
        assertEquals(Integer.valueOf(0xFFE8542E), await(houston.getSavedApplicationColors()).getOnNextEvents().get(0).second);
    }

    @Test
    public void accessCodeUnlocksItsStageAndAnUnknownOneIsRefused() {
        HoustonProvider houston = stage(new Deps()).houstonProvider;

        AppStageConfig workshop = await(houston.lookupAccessCode("WORKSHOP")).getOnNextEvents().get(0);
        assertEquals("workshop-2026", workshop.eventId);
        assertEquals("WORKSHOP", workshop.accessCode);
        // A known code is reported as a single true. An unknown code gives a single false from
        // updateAppAccessCode, but an AccessCodeNotFoundException error from lookupAccessCode.
        assertEquals(Arrays.asList(true), await(houston.updateAppAccessCode("SUMMIT26")).getOnNextEvents());

        assertTrue(await(houston.lookupAccessCode("NOPE")).getOnErrorEvents().get(0)
                instanceof HoustonProvider.AccessCodeNotFoundException);
        assertEquals(Arrays.asList(false), await(houston.updateAppAccessCode("NOPE")).getOnNextEvents());
    }

    @Test
    public void briefcaseKeptOnTheDeviceReachesTheServerOnSync() {
        BriefcaseHelper briefcases = stage(new Deps()).briefcaseHelper;
        BookmarkableBriefcase favorite = new BookmarkableBriefcase();
        favorite.attrs.itemId = "sp1";
        favorite.attrs.featureId = "speakers";
        briefcases.saveLocal(favorite);
        assertEquals(1, briefcases.getBriefcases().size());
        // The event id comes from the staged configuration; the test never sets it.
        assertEquals("summit-2026", briefcases.getBriefcases().get(0).event);

        // This first sync sends the local change, and its emission is not checked.
        await(briefcases.sync());
        // A later read, with nothing new to send, gets it back from the server.
        List<Briefcase> server = await(briefcases.sync()).getOnNextEvents().get(0);
        assertEquals(1, server.size());
        assertEquals("sp1", ((BookmarkableBriefcase) server.get(0)).getItemId());
    }

    @Test
    public void timelineIsReadAPageOfVisibleItemsAtATime() {
        Deps deps = stage(new Deps());
        await(deps.socialProvider.login(null, null, "Eva Lima", "eva@test"));
        for (int i = 0; i < 10; i++) {
            await(deps.socialProvider.rpcCall(RpcRequest.POST, PostTimeLineItem.class, "summit-2026", "post " + i, null));
        }
        TestSubscriber<List<TimeLineItem>> stream = new TestSubscriber<>();
        deps.timeLineAgregator.agregate().subscribe(stream);
        waitFor(() -> !stream.getOnNextEvents().isEmpty());
        // The first page is the ten newest items, 16 down to 7.
        assertEquals(Arrays.asList("16", "15", "14", "13", "12", "11", "10", "9", "8", "7"), ids(last(stream)));

        // The next page holds the rest; the hidden item 4 comes along without counting.
        await(deps.timeLineAgregator.loadOlder("7"));
        // The list now holds 10 + 6 = 16 items, so indexes 10 to 15 are the six older ids.
        assertEquals(Arrays.asList("6", "5", "4", "3", "2", "1"), ids(last(stream)).subList(10, 16));

        await(deps.socialProvider.rpcCall(RpcRequest.POST, PostTimeLineItem.class, "summit-2026", "late", null));
        // The extra post takes id 17. Loading newer than 16 puts it first and makes 16 + 1 = 17
        // items.
        await(deps.timeLineAgregator.loadNewer("16"));
        assertEquals("17", last(stream).get(0).getId());
        assertEquals(17, last(stream).size());
    }

    /**
     * Each emission is the whole list so far, not a change, so the latest one shows the current
     * state.
     */
    private static List<TimeLineItem> last(TestSubscriber<List<TimeLineItem>> stream) {
        return stream.getOnNextEvents().get(stream.getOnNextEvents().size() - 1);
    }
}
