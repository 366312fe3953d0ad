/*
 * Runs a text query over the guide's features and turns the matches into titled sections,
 * recording where each section starts so a sticky header can follow the scroll. The constructor
 * builds a shared, replayed stream of sorted features; search takes its latest snapshot, drops
 * features the custom filter rejects, builds one filtered adapter per feature type and hands the
 * collected pairs to buildSearchResults. That step rebuilds the section lists the
 * StickyHeaderSectionIndexer reads. Clicks from the adapters end in handleObjectClick, which
 * forwards a feature name and item to the registered listener.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.AdapterAdapter;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.AboutAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.GroupedItem;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jakewharton.rx.transformer.ReplayingShare;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class SearchEngine {

    /**
     * A feature's position in this list is its sort key, so reordering the strings reorders the
     * search result sections.
     */
    private static final List<String> featureOrder = Arrays.asList("feature-people", "feature-schedule",
            "feature-speakers", "feature-sponsors", "feature-staff", "feature-companies", "feature-exhibitors",
            "feature-about", "feature-maps", "feature-news");

    /**
     * Example: a feature of type "feature-speakers" gets key 2; a type not in the list gets
     * Integer.MAX_VALUE, the largest key, so all such features share one key.
     */
    static Integer featureSortKey(Feature feature) {
        int i = featureOrder.indexOf(feature.type);
        return i == -1 ? Integer.MAX_VALUE : i;
    }

    /**
     * Compares features by featureSortKey; used by sortFeatures.
     */
    private static Func2<Feature, Feature, Integer> featureComparator =
            Utils.compareFuncBy(SearchEngine::featureSortKey);

    /**
     * toSortedList gathers every feature before emitting, so the source must complete before
     * anything comes out; flatMapIterable with the identity function then emits the sorted
     * features one by one.
     */
    static Observable<Feature> sortFeatures(Observable<Feature> features) {
        return features
                .toSortedList(featureComparator)
                .flatMapIterable(UtilityFunctions.identity());
    }

    /**
     * Each emission is a complete, sorted feature stream; ReplayingShare in the constructor keeps
     * the latest one for later subscribers.
     */
    private Observable<Observable<Feature>> featuresObservables;
    /**
     * Replays the most recent HubSettings to each new subscriber; the attendee branch of
     * buildAdaptersForFeature takes the first one it sees.
     */
    private Observable<HubSettings> hubSettingsObservable;

    /**
     * When null, isFeatureAccepted lets every feature through.
     */
    private Func1<Feature, Boolean> customFeatureFilter;

    private BaseAppActivity mBaseActivity;
    private BookmarkController mBookmarkController;
    private SessionReminderController mSessionReminderController;
    /**
     * May stay null; handleObjectClick then drops clicks.
     */
    private OnSearchableObjectClickListener mOnSearchableObjectClickListener;

    /** Sticky headers related fields */
    private List<Integer> sectionPositions;
    /**
     * itemSections holds one entry per result row, header rows included, giving the index of that
     * row's section; sectionPositions, above, holds the row index of each section's header. All
     * three lists are null until the first addSection after clearSections.
     */
    private ArrayList<Integer> itemSections;
    /**
     * Section titles, indexed by section number in the order addSection was called.
     */
    private ArrayList<String> sections;

    /**
     * Answers section lookups from the lists built by addSection. Before any section exists, the
     * lookups return -1 and getSections an empty array.
     */
    private StickyHeaderSectionIndexer mStickyHeaderAdapter = new StickyHeaderSectionIndexer() {

        @Override
        public Object[] getSections() {
            // Returns a fresh copy of the titles on each call.
            return getSectionTitles();
        }

        // The section must be a valid index into the current titles, or the array access throws.
        @Override
        public void updateHeaderView(StickyHeaderLayout firstHeader, int section) {
            ((TextView)firstHeader.findViewById(R.id.header_text_view)).setText(getSectionTitles()[section]);
        }

        // Reads the outer engine's sections field, so it always reflects the latest
        // buildSearchResults.
        public String[] getSectionTitles() {
            return sections == null ? new String[] {} : SearchEngine.this.sections.toArray(new String[] {});
        }

        @Override
        public int getPositionForSection(int section) {
            // Out of range or not yet built: -1 rather than an exception.
            if(section < 0 || sectionPositions == null || section >= sectionPositions.size()){
                return -1;
            }
            return sectionPositions.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            // With no rows recorded or a negative position there is no section to report.
            if(itemSections == null || itemSections.size() == 0 || position < 0) {
                return -1;
            }
            // Positions past the last row clamp to it: with five rows, position 10 reads index 4.
            if(position > itemSections.size() - 1){
                position = itemSections.size() -1;
            }
            return itemSections.get(position);
        }
    };

    /**
     * groupName receives the name of the feature the clicked item came from.
     */
    public interface OnSearchableObjectClickListener {
        void onSearchableObjectClick(String groupName, Object data);
    }

    public void setOnSearchableObjectClickListener(OnSearchableObjectClickListener clickListener) {
        mOnSearchableObjectClickListener = clickListener;
    }

    /**
     * Read on each search through isFeatureAccepted; passing null removes the filter.
     */
    public void setCustomFeatureFilter(Func1<Feature, Boolean> filter) {
        customFeatureFilter = filter;
    }

    public SearchEngine(
            BaseAppActivity baseActivity,
            HoustonProvider houstonProvider,
            AttendeesReactiveDataset attendeesDataSet,
            BookmarkController bookmarkController,
            SessionReminderController sessionReminderController,
            HubSettingsReactiveDataset hubSettingsDataset) {
        mBaseActivity = baseActivity;
        mBookmarkController = bookmarkController;
        mSessionReminderController = sessionReminderController;
        // ReplayingShare shares one upstream subscription and caches the last settings, so each
        // search reuses them instead of resubscribing to the dataset.
        hubSettingsObservable = hubSettingsDataset.getUpdates()
                .compose(ReplayingShare.instance());

        // Each emitted feature stream is sorted by sortFeatures; subscription to the source
        // happens on the io scheduler, and ReplayingShare hands the latest stream to every search.
        featuresObservables = Utils.getFeaturesWithItems(houstonProvider, attendeesDataSet,
                hubSettingsDataset, baseActivity)
                .map(SearchEngine::sortFeatures)
                .subscribeOn(Schedulers.io())
                .compose(ReplayingShare.instance());
    }

    public Observable<com.b.a.b.a_2> search(String query) {
        Timber.d("search: " + query);

        // first() takes the latest feature stream and completes, so one search reacts to a single
        // snapshot and later dataset updates do not change its result.
        return featuresObservables
                .first()
                .flatMap(UtilityFunctions.identity())
                .filter(CustomFeatureFilterFunc.create(this))
                .flatMap(feature -> buildAdaptersForFeature(mBaseActivity, query, feature))
                .toList()
                .map(this::buildSearchResults);
    }

    Boolean isFeatureAccepted(Feature feature) {
        // Short-circuits: without a custom filter the filter is never called.
        return customFeatureFilter == null || customFeatureFilter.call(feature);
    }

    @SuppressWarnings("unchecked")
    Observable<Pair<String, AbstractCustomViewAdapter>> buildAdaptersForFeature(Context context, String query, Feature feature) {
        Observable<Pair<String, AbstractCustomViewAdapter>> observable;
        if (feature instanceof SpeakersFeature) {
            SpeakersFeature speakersFeature = (SpeakersFeature) feature;
            observable = getAdaptersForFeature(speakersFeature, speakersFeature,
                    items -> createSpeakersAdapter(context, speakersFeature, items), query);
        } else if (feature instanceof SponsorsFeature) {
            SponsorsFeature sponsorsFeature = (SponsorsFeature) feature;
            observable = getAdaptersForFeature(sponsorsFeature, sponsorsFeature,
                    items -> createSponsorsAdapter(context, sponsorsFeature, items), query);
        } else if (feature instanceof ExhibitorsFeature) {
            ExhibitorsFeature exhibitorsFeature = (ExhibitorsFeature) feature;
            observable = getAdaptersForFeature(exhibitorsFeature, exhibitorsFeature,
                    items -> createExhibitorsAdapter(context, exhibitorsFeature, items), query);
        } else if (feature instanceof AboutFeature) {
            AboutFeature aboutFeature = (AboutFeature) feature;
            observable = getAdaptersForFeature(aboutFeature, aboutFeature,
                    items -> createAboutAdapter(context, aboutFeature, items), query);
        } else if (feature instanceof MapFeature) {
            MapFeature mapFeature = (MapFeature) feature;
            observable = getAdaptersForFeature(mapFeature, mapFeature,
                    items -> createPlacesAdapter(context, mapFeature, items), query);
        } else if (feature instanceof ScheduleFeature) {
            ScheduleFeature scheduleFeature = (ScheduleFeature) feature;
            // The schedule searches its bookmarkable items, supplied through a lambda that
            // getAdaptersForFeature calls once for its list.
            observable = getAdaptersForFeature(scheduleFeature,
                    () -> scheduleFeature.getBookmarkableItems(),
                    items -> createScheduleAdapter(context, scheduleFeature, items), query);
        } else if (feature instanceof FakeAttendeeFeature) {
            FakeAttendeeFeature fakeAttendeeFeature = (FakeAttendeeFeature) feature;
            // Attendees need HubSettings first: the first settings value filters out hidden
            // attendees, and only the visible ones are matched against the query.
            return hubSettingsObservable
                    .first()
                    .flatMap(settings -> filterVisibleAttendees(fakeAttendeeFeature, settings))
                    .flatMap(items -> buildAttendeeAdapters(fakeAttendeeFeature, context, query, items));
        } else {
            observable = Observable.empty();
        }
        return observable;
    }

    /**
     * Bookmark icons are hidden in search results; a row click goes through SpeakerClickAction to
     * onSpeakerClicked, and the list is wrapped in AdapterAdapter so every feature yields the same
     * adapter type.
     */
    AbstractCustomViewAdapter createSpeakersAdapter(Context context, SpeakersFeature speakersFeature, List items) {
        SpeakersAdapter speakersAdapter = new SpeakersAdapter(context, mBookmarkController, items);
        speakersAdapter.setShowBookmarkIcon(false);
        speakersAdapter.setOnItemClickListener(SpeakerClickAction.create(SearchEngine.this, speakersFeature));
        return new AdapterAdapter<>(context, speakersAdapter);
    }

    /**
     * Like the other on...Clicked methods here, it reports the feature's name as the group name.
     */
    void onSpeakerClicked(SpeakersFeature speakersFeature, Speaker speaker) {
        handleObjectClick(speakersFeature.name, speaker);
    }

    AbstractCustomViewAdapter createSponsorsAdapter(Context context, SponsorsFeature sponsorsFeature, List items) {
        SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(context, mBookmarkController, items);
        sponsorsAdapter.setShowBookmarkIcon(false);
        sponsorsAdapter.setOnItemClickListener(SponsorClickAction.create(SearchEngine.this, sponsorsFeature));
        return new AdapterAdapter<>(context, sponsorsAdapter);
    }

    void onSponsorClicked(SponsorsFeature sponsorsFeature, Sponsor sponsor) {
        handleObjectClick(sponsorsFeature.name, sponsor);
    }

    AbstractCustomViewAdapter createExhibitorsAdapter(Context context, ExhibitorsFeature exhibitorsFeature, List items) {
        ExhibitorsAdapter exhibitorsAdapter = new ExhibitorsAdapter(context, mBookmarkController, items);
        exhibitorsAdapter.setShowBookmarkIcon(false);
        exhibitorsAdapter.setOnItemClickListener(ExhibitorClickAction.create(SearchEngine.this, exhibitorsFeature));
        return new AdapterAdapter<>(context, exhibitorsAdapter);
    }

    void onExhibitorClicked(ExhibitorsFeature exhibitorsFeature, Exhibitor exhibitor) {
        handleObjectClick(exhibitorsFeature.name, exhibitor);
    }

    /**
     * AboutAdapter takes no bookmark controller and uses setOnClicklListener, so it sets no
     * bookmark icon.
     */
    AbstractCustomViewAdapter createAboutAdapter(Context context, AboutFeature aboutFeature, List items) {
        AboutAdapter aboutAdapter = new AboutAdapter(context, items);
        aboutAdapter.setOnClicklListener(AboutSectionClickAction.create(SearchEngine.this, aboutFeature));
        return new AdapterAdapter<>(context, aboutAdapter);
    }

    void onAboutSectionClicked(AboutFeature aboutFeature, AboutSection aboutSection) {
        handleObjectClick(aboutFeature.name, aboutSection);
    }

    AbstractCustomViewAdapter createPlacesAdapter(Context context, MapFeature mapFeature, List items) {
        PlacesAdapter placesAdapter = new PlacesAdapter(context, mBookmarkController, items);
        placesAdapter.setShowBookmarkIcon(false);
        placesAdapter.setOnItemClickListener(PlaceClickAction.create(SearchEngine.this, mapFeature));
        return new AdapterAdapter<>(context, placesAdapter);
    }

    void onPlaceClicked(MapFeature mapFeature, Place place) {
        handleObjectClick(mapFeature.name, place);
    }

    /**
     * Headers and bookmark icons are off; the click listener is set before the items are handed
     * over with setItems.
     */
    AbstractCustomViewAdapter createScheduleAdapter(Context context, ScheduleFeature scheduleFeature, List items) {
        PersonalScheduleAdapter personalScheduleAdapter = new PersonalScheduleAdapter(context, mSessionReminderController);
        personalScheduleAdapter.setShowHeaders(false);
        personalScheduleAdapter.setShowBookmarkIcon(false);
        personalScheduleAdapter.setSessionClickListener(ScheduleSessionClickListener.create(SearchEngine.this, scheduleFeature));
        personalScheduleAdapter.setItems(items);
        return new AdapterAdapter<>(context, personalScheduleAdapter);
    }

    void onSessionClicked(ScheduleFeature scheduleFeature, Session session, int pos) {
        handleObjectClick(scheduleFeature.name, session);
    }

    /**
     * Emits exactly one list, empty when no attendee passes isAttendeeVisible.
     */
    static Observable<List<Attendee>> filterVisibleAttendees(FakeAttendeeFeature fakeAttendeeFeature, HubSettings settings) {
        return Observable.from(fakeAttendeeFeature.attendees)
                .filter(PrecreatedAttendeeFilter.create(settings))
                .toList();
    }

    /**
     * All three checks must pass: with showPrecreatedProfiles false and isPrecreatedShowable false
     * the attendee is hidden whatever its profile; a banned or incomplete profile is hidden even
     * when both are true.
     */
    public static Boolean isAttendeeVisible(HubSettings settings, Attendee attendee) {
        return (settings.showPrecreatedProfiles || attendee.isPrecreatedShowable())
                && attendee.profile.isComplete()
                && !attendee.isBanned();
    }

    Observable<Pair<String, AbstractCustomViewAdapter>> buildAttendeeAdapters(FakeAttendeeFeature fakeAttendeeFeature, Context context,
            String query, List items) {

        // ItemsWrapper lets the filtered list take the place of the feature's own items.
        return getAdaptersForFeature(fakeAttendeeFeature, ItemsWrapper.wrap(items),
                FakeAttendeeAdapterFunc.create(this, fakeAttendeeFeature, context), query);
    }

    AbstractCustomViewAdapter createAttendeeAdapter(FakeAttendeeFeature fakeAttendeeFeature,
            Context context, List items) {
        // The inner adapter is built with mBaseActivity, while the wrapper uses the context passed
        // in.
        AttendeeAdapter attendeeAdapter = new AttendeeAdapter(mBaseActivity, mBookmarkController,
                items);
        attendeeAdapter.setShowBookmarkIcon(false);
        attendeeAdapter.setOnItemClickListener(FakeAttendeeClickAction.create(
                SearchEngine.this, fakeAttendeeFeature));
        return new AdapterAdapter<>(context, attendeeAdapter);
    }

    void onAttendeeClicked(FakeAttendeeFeature fakeAttendeeFeature, Attendee attendee) {
        handleObjectClick(fakeAttendeeFeature.name, attendee);
    }

    /**
     * Builds the result from the collected pairs in their given order, adding a title then the
     * adapter for each, and rebuilds the sticky-header sections to match.
     */
    com.b.a.b.a_2 buildSearchResults(List<Pair<String, AbstractCustomViewAdapter>> adapters) {
        com.b.a.b.a_2 sectionAdapter = new com.b.a.b.a_2();
        // Clearing first makes section numbers and row positions start at zero for this result
        // set.
        clearSections();
        for (final Pair<String, AbstractCustomViewAdapter> nameAdapterPair : adapters) {
            // Adapters with no matches add neither a title nor a section, so section numbers count
            // only visible groups.
            if (!nameAdapterPair.second.isEmpty()) {
                sectionAdapter.a(
                        Utils.generateTitle(mBaseActivity, null, nameAdapterPair.first)
                );
                // Clicks on the wrapper adapter report the pair's title as the group name.
                nameAdapterPair.second.setOnItemClickListener(item -> onSearchResultClicked(nameAdapterPair, item));
                sectionAdapter.a(nameAdapterPair.second);

                // Reads the adapter's rows back through getCount and getItem so the section's size
                // equals the rows actually shown.
                List items = new ArrayList();
                for (int i = 0; i < nameAdapterPair.second.getCount(); i++) {
                    items.add(nameAdapterPair.second.getItem(i));
                }
                addSection(nameAdapterPair.first, items);
            }
        }
        return sectionAdapter;
    }

    void onSearchResultClicked(Pair<String, AbstractCustomViewAdapter> feature, Object itemClicked) {
        handleObjectClick(feature.first, itemClicked);
    }

    /**
     * Returns one (title, adapter) pair whose adapter holds only the items that match the query;
     * the adapter factory receives that matched list.
     */
    private <I extends SearchableItem> Observable<Pair<String, AbstractCustomViewAdapter>> getAdaptersForFeature(
            Feature feature, HasItems<I> items,
            Func1<List<I>, AbstractCustomViewAdapter> adapterFactoryFunc,
            String query) {

        String title = feature.name;
        List<I> featureItems = items.getItems();
        // A feature with no item list contributes no pair at all.
        if (featureItems == null) {
            return Observable.empty();
        }

        // toList still emits when nothing matches, so an empty adapter is produced;
        // buildSearchResults later skips it.
        return Observable.from(featureItems)
                .filter(item -> matchesItem(query, feature, item))
                .toList()
                .map(matchedItems -> createFeatureAdapterPair(title, featureItems, adapterFactoryFunc, feature, matchedItems));
    }

    /**
     * An item matches on its own fields, or, in a grouped feature that is currently grouped, on
     * its group name, so a query naming a group returns every item in it.
     */
    Boolean matchesItem(final String query, Feature feature, SearchableItem item) {
        if (Utils.match(query, item)) {
            return true;
        }

        if (feature instanceof GroupedFeature) {
            GroupedFeature groupedFeature = (GroupedFeature) feature;
            if (groupedFeature.isGrouped()) {
                // The item is cast to GroupedItem, so grouped features must hold GroupedItem
                // instances.
                String groupName = groupedFeature.getGroupName((GroupedItem) item);
                // Items without a group are matched against the localized "uncategorized" label
                // instead.
                groupName = groupName == null ?
                        mBaseActivity.getString(R.string.uncategorized) : groupName;
                return Utils.match(query, groupName);
            }
        }
        return false;
    }

    /**
     * The adapter is built only from the matched items.
     */
    Pair<String, AbstractCustomViewAdapter> createFeatureAdapterPair(String title, List featureItems,
            Func1 itemAdapterFactoryFunc, Feature feature, List matchedItems) {
        // Sections recorded here are reset by clearSections when buildSearchResults runs over the
        // collected pairs.
        addSection(title, featureItems);
        AbstractCustomViewAdapter adapter = (AbstractCustomViewAdapter) itemAdapterFactoryFunc.call(matchedItems);
        // Clicks report the feature's name with the clicked item.
        adapter.setOnItemClickListener(itemClicked -> onFeatureItemClicked(feature, itemClicked));
        return Pair.create(title, adapter);
    }

    void onFeatureItemClicked(Feature feature, Object itemClicked) {
        handleObjectClick(feature.name, itemClicked);
    }

    /**
     * Without a registered listener the click is dropped.
     */
    private void handleObjectClick(String name, Object data) {
        if (mOnSearchableObjectClickListener != null) {
            mOnSearchableObjectClickListener.onSearchableObjectClick(name, data);
        }
    }

    /**
     * Nulling all three lists makes the indexer report -1 and no titles until addSection runs
     * again.
     */
    private void clearSections() {
        sections = null;
        sectionPositions = null;
        itemSections = null;

    }

    /**
     * Example: adding "Speakers" with 2 items to empty lists gives sectionPositions [0] and
     * itemSections [0,0,0]; then adding "Sponsors" with 1 item appends 3 to sectionPositions and
     * two 1s to itemSections.
     */
    private void addSection(String title, List items) {
        if (sections == null) {
            sections = new ArrayList<>();
            sectionPositions = new ArrayList<>();
            itemSections = new ArrayList<>();
        }
        // The new section's header row sits at the current row count.
        sectionPositions.add(itemSections.size());
        // Each section occupies its items plus one header row, all tagged with the index the new
        // title will get.
        for (int i = 0; i < items.size() + 1 /* 1 is for header */; i++) {
            itemSections.add(sections.size());
        }
        sections.add(title);
    }

    /**
     * Always the same indexer instance; it reads the current fields, so one reference follows
     * every later search.
     */
    public StickyHeaderSectionIndexer getStickyHeaderAdapter() {
        return mStickyHeaderAdapter;
    }

}
