/*
 * Shows the user's notes as a list grouped by the feature whose items they are attached to,
 * narrowed by a search query, with a selection mode for sharing and deleting. onCreate injects
 * dependencies and forwards adapter clicks, and onViewCreated builds the Rx chain. In that chain
 * the briefcase list becomes visible notes sorted newest first. combineNotes turns them into
 * (feature name, notes) pairs plus a "removed" pair, filterNotes applies the query, and showItems
 * lays out the result and reports the count through countSubject. Pull-to-refresh emits into
 * updates, which starts a sync whose outcome onSyncFinished reports. Selection lives in the
 * adapter; mActionMode mirrors whether any note is selected and is changed only through
 * toggleMode.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.NotesAdapter;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.CountableContainer;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesHost;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.OperatorToObservableSet;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.decorators.NoHeaderDividerItemDecoration;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Notification;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

@FragmentWithArgs
public class NotesFragment extends BaseAppFragment implements CountableContainer {

    /**
     * Builds the fragment for all notes of the event; taggableId stays unset, so isVisibleNote
     * does not restrict notes by item.
     */
    public static NotesFragment newInstance(String appId, String eventId) {
        return new NotesFragmentBuilder(appId, eventId).build();
    }

    /**
     * Takes the app and event ids from the hosting activity and limits the list to notes whose
     * item id equals taggableId.
     */
    public static NotesFragment newInstance(BaseAppActivity baseActivity, String taggableId) {
        return new NotesFragmentBuilder(baseActivity.appId, baseActivity.eventId)
                .taggableId(taggableId)
                .build();
    }

    @Inject
    BriefcaseHelper briefcaseHelper;
    @Inject
    HoustonProvider houstonProvider;
    @Inject
    AppMetadataHelper appMetadataHelper;
    @Inject
    ProfileReactiveDataset profileDataset;

    /**
     * Event id a note must carry to be shown; compared in isVisibleNote.
     */
    @Inject
    @BriefcaseEventId
    String briefcaseEventId;
    @Inject
    AttendeesReactiveDataset attendeesDataset;
    @Inject
    HubSettingsReactiveDataset hubSettingsDataset;
    @Arg
    String appId;
    @Arg
    String eventId;

    /**
     * Optional; when null, notes for every item pass isVisibleNote, otherwise only notes whose
     * item id equals it.
     */
    @Arg(required = false)
    String taggableId;

    private NotesAdapter mNotesAdapter;

    @BindView(R.id.list) RecyclerView mRecyclerView;
    @BindView(R.id.empty_notes)
    TextView mEmptyText;
    @BindView(R.id.new_notes) FloatingActionButton mNewNote;
    @BindView(R.id.progress) ProgressLayout mProgressLayout;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.note_actions)
    FloatingActionMenu mNoteActions;
    @BindView(R.id.share_note)
    FloatingActionButton mShareNote;
    @BindView(R.id.delete_note)
    FloatingActionButton mDeleteNote;
    @BindDrawable(R.drawable.ic_share_white) Drawable mShareIcon;
    @BindDrawable(R.drawable.ic_delete_white) Drawable mDeleteIcon;
    @BindView(R.id.empty_view) View mEmptyView;
    @BindView(R.id.first_note)
    View mFirstNote;

    @BindColor(R.color.theme_secondary)
    int mSecondaryColor;

    /**
     * True while at least one note is selected and the share/delete menu replaces the new-note
     * button; clicks then toggle selection instead of opening a note.
     */
    private boolean mActionMode = false;

    /**
     * Holds the number of notes currently shown; seeded with 0 so subscribers to
     * getCountsObservable get a value before any data arrives, and completed in onDestroy.
     */
    private BehaviorSubject<Integer> countSubject = BehaviorSubject.create(0);

    /**
     * Each refresh request emits here; switchMap in onViewCreated starts one sync per emission and
     * drops the result of a sync still running.
     */
    private PublishSubject<Void> updates = PublishSubject.create();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notes;
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.notes);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen before onViewCreated, whose Rx chains use briefcaseHelper, the
        // datasets and appMetadataHelper.
        BrivivelApplication.getApp(getActivity())
                .getOrCreateAppStageComponent(appId, eventId)
                .inject(this);

        mNotesAdapter = new NotesAdapter(getBaseActivity());
        
        // Clicks are forwarded by position, which indexes the adapter's current items.
        mNotesAdapter.setOnNoteClickListener(new NotesAdapter.OnNoteClickListener() {
            @Override
            public void onNoteClick(int position) {
                NotesFragment.this.onNoteItemClick(position);
            }

            @Override
            public void onNoteLongClick(int position) {
                NotesFragment.this.onNoteItemLongClick(position);
            }
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // show progress until the first data arrives
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        mNewNote.show(false);

        mNoteActions.hideMenu(false);

        // set control colors
        Utils.setFabColor(mNewNote, mSecondaryColor);
        Utils.setFamColor(mNoteActions, mSecondaryColor);

        // mutate() gives this drawable its own state, so tinting the share icon does not tint
        // other drawables from the same resource; DrawableCompat applies the tint through the
        // wrapped drawable.
        mShareIcon = DrawableCompat.wrap(mShareIcon.mutate());
        DrawableCompat.setTint(mShareIcon, mSecondaryColor);
        mShareNote.setImageDrawable(mShareIcon);

        mDeleteIcon = DrawableCompat.wrap(mDeleteIcon.mutate());
        DrawableCompat.setTint(mDeleteIcon, mSecondaryColor);
        mDeleteNote.setImageDrawable(mDeleteIcon);

        // listening to adapter changes to show/hide empty view
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The empty view follows the item count on onChanged notifications; the other
                // notification kinds are not overridden and leave it as it is.
                mEmptyView.setVisibility(mNotesAdapter.getItemCount() == 0? View.VISIBLE : View.GONE);
            }
        };
        mNotesAdapter.registerAdapterDataObserver(observer);
        // Unregisters the observer when unsubscribeOnDestroy releases its subscriptions, because
        // the adapter outlives the views this observer touches.
        unsubscribeOnDestroy(Subscriptions.create(() -> unregisterObserver(observer)));

        // subscribing to search updates
        final Observable<String> searchObs =
                getParentFragment() instanceof SearchableFragment?
                        ((SearchableFragment)getParentFragment()).searchObs :
                        Observable.just((String)null);
        // A null or empty query selects the "no notes" text and first-note hint; anything else
        // selects the "no search result" text. Without a searchable parent the single null query
        // gives the no-notes state.
        unsubscribeOnDestroy(searchObs
                .map(TextUtils::isEmpty)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEmptyState));


        // setup recycler view
        if (mRecyclerView.getAdapter() != mNotesAdapter) {
            // The guard avoids resetting an adapter that is already attached.
            mRecyclerView.setAdapter(mNotesAdapter);
        }

        // for guide lines divider
        mRecyclerView.addItemDecoration(
                new NoHeaderDividerItemDecoration(
                        getResources().getDrawable(R.drawable.divider_guide_list),
                        1));

        // swipe refresh stays disabled until a profile is available
        mSwipeRefreshLayout.setEnabled(false);

        // Pull-to-refresh is enabled only once a non-null profile arrives, in a social app.
        unsubscribeOnDestroy(profileDataset.getUpdates()
                .filter(RxUtils.notNull)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProfileUpdated)
        );

        // In a non-social app the refresh listener is never set and the layout stays disabled;
        // onProfileUpdated checks isSocial too, so a profile cannot enable it there.
        if (appMetadataHelper.isSocial()) {
            mSwipeRefreshLayout.setOnRefreshListener(
                    this::requestRefresh
            );

            mSwipeRefreshLayout.setColorSchemeResources(
                    R.color.appearance_light_blue,
                    R.color.appearance_green,
                    R.color.appearance_yellow,
                    R.color.appearance_red
            );
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }

        // syncBriefcases materializes the sync, so a failure arrives as an error Notification
        // instead of ending this subscription, and later refreshes still work.
        unsubscribeOnDestroy(updates
                .switchMap(this::syncBriefcases)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSyncFinished));

        // load data from briefcases
        // listen to changes of fragment feature (tab) to group data accordingly
        // filter by search query

        final Observable<List<NoteBriefcase>> briefcaseObservable =
                briefcaseHelper.getBriefcaseObservable()
                        .flatMap(this::groupBriefcases);

        // Without a FavoritesHost parent, grouping is fixed to the single group from
        // FeatureBriefcaseGroup.all.
        final Observable<FeatureBriefcaseGroup> groups =
                getParentFragment() instanceof FavoritesHost ?
                        ( (FavoritesHost) getParentFragment() ).getFeatureBriefcaseGroup() :
                        Observable.just(FeatureBriefcaseGroup.all(getContext(), 0));

        // switchMap lets each new briefcase list replace the combine and filter work of the
        // previous one. combineNotes also gets briefcaseObservable itself, to compute the
        // "removed" notes.
        final Observable filteredNotes =
                briefcaseObservable
                        .switchMap(notes -> combineNotes(groups, briefcaseObservable, notes))
                        .switchMap(notes -> filterNotes(searchObs, (List) notes));

        // Pairs the list of (name, notes) pairs with the latest group, which showItems uses to
        // pick a layout; withLatestFrom emits nothing until groups has emitted once.
        final Observable<Pair<List<Pair<String, List<NoteBriefcase>>>, FeatureBriefcaseGroup>>
                groupedBriefcases =
                filteredNotes.withLatestFrom(groups, Pair::create);

        // doOnEach switches to content on every notification kind, errors and completion included,
        // so the progress state is left even when the chain fails.
        unsubscribeOnDestroy(
                groupedBriefcases
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEach(this::showContent)
                        .subscribe(this::showItems)
        );
    }

    final void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
        mNotesAdapter.unregisterAdapterDataObserver(observer);
    }

    final void showEmptyState(Boolean queryIsEmpty) {
        if (queryIsEmpty) {
            mFirstNote.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.no_notes);
            mEmptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_notes_empty, 0, 0);
        } else {
            mFirstNote.setVisibility(View.GONE);
            mEmptyText.setText(R.string.no_search_result);
            mEmptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search_empty, 0, 0);
        }
    }

    /**
     * The profile's content is not used; the arrival of any non-null profile is the trigger.
     */
    final void onProfileUpdated(Profile profile) {
        mSwipeRefreshLayout.setEnabled(appMetadataHelper.isSocial());
    }

    final void requestRefresh() {
        updates.onNext((Void)null);
    }

    final Observable<? extends Notification> syncBriefcases(Void aVoid) {
        return briefcaseHelper.sync().materialize();
    }

    /**
     * Stops the refresh spinner for every notification kind; only an error is shown to the user,
     * while a completion just stops the spinner.
     */
    final void onSyncFinished(Notification briefCaseSync) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (briefCaseSync.isOnNext()) {
            Timber.d("breifcases synced");
        } else if (briefCaseSync.isOnError()) {
            Utils.userError(getActivity(), briefCaseSync.getThrowable(), getString(R.string.can_not_update_favorites), "Briefcases sync error");
        }
    }

    /**
     * Keeps only NoteBriefcase entries of the mixed list, drops those failing isVisibleNote and
     * emits one list sorted newest first; toSortedList emits once the list has been fully read.
     */
    final Observable<List<NoteBriefcase>> groupBriefcases(List<?> list) {
        return Observable.from(list)
                .ofType(NoteBriefcase.class)
                .filter(this::isVisibleNote)
                .toSortedList(NotesFragment::newestFirst);
    }

    /**
     * A note is shown only if it is not hidden, matches taggableId when one is set, has a tag and
     * belongs to briefcaseEventId; notes hidden by deleteSelected fail the first test.
     */
    final Boolean isVisibleNote(NoteBriefcase b) {
        return !b.isBriefcaseHidden()
                && (taggableId == null || taggableId.equals(b.getItemId()))
                && (((NoteBriefcase.NoteAttrs)b.attrs).tag != null)
                && b.getEvent().equals(briefcaseEventId);
    }

    /**
     * Gives descending timestamps. For example, a=100 and b=250 give a positive value, so b
     * sorts first.
     */
    static Integer newestFirst(NoteBriefcase a, NoteBriefcase b) {
        return Long.compare(b
                .timestamp, a.timestamp);
    }

    /**
     * hasTaggableItems emits, for each new group, an observable of the selected features that have
     * taggable items. notesAttached turns that into one (feature name, notes) pair per feature,
     * and concatWith adds the "removed" pair. first() takes only the first "removed" result, so
     * the merged stream can complete and be gathered into a list.
     */
    final Observable combineNotes(Observable groups, final Observable briefcases, final List notes) {
        final Observable hasTaggableItems = Utils
                .getFeaturesWithItems(houstonProvider, attendeesDataset, hubSettingsDataset, getActivity())
                .switchMap(features -> flatMapSelected(groups, (Observable) features));

            Timber.d("Notes received");

        final Observable removedNotes =
                hasTaggableItems
                        .switchMap(selected -> combineWithSet(briefcases, (Observable) selected))
                        .first();

        return hasTaggableItems
                .switchMap(selected -> notesAttached(notes, (Observable) selected))
                .flatMap(attached -> concatWith(removedNotes, (List) attached));
    }

    /**
     * distinctUntilChanged skips repeated equal groups, so features are re-filtered only when the
     * group changes; each emission is an observable of features, not a list.
     */
    static Observable flatMapSelected(Observable groups, Observable features) {
        return groups
                .distinctUntilChanged()
                .map(group -> filterByGroup(features, (FeatureBriefcaseGroup) group));

    }

    static Observable filterByGroup(Observable obs, final FeatureBriefcaseGroup group) {
        return obs
                .ofType(HasTaggableItems.class)
                .filter(f -> matchesGroup(group, (HasTaggableItems) f));
    }

    /**
     * "all" and "removed" keep every feature; any other group keeps only the feature with that id.
     * For example, the group "removed" keeps all features, so removed notes are those outside the
     * items of every feature.
     */
    static Boolean matchesGroup(FeatureBriefcaseGroup group, HasTaggableItems f) {
        Feature tf = (Feature)f;
        return "all".equals(group.featureId) ||
                "removed".equals(group.featureId) ||
                tf.id.equals(group.featureId);
    }

    /**
     * forAll is the full sorted notes list; each selected feature gives one pair, and toList emits
     * them together once the feature stream completes.
     */
    final Observable notesAttached(final List forAll, final Observable forSelected) {

        Observable featureNotes = forSelected.flatMap(f -> notesForFeature(forAll, (HasTaggableItems) f));

        Timber.d("Notes mapped to attached feature's object");

        return featureNotes.toList();
    }

    // notes attached to the items of this feature, paired with the feature's name
    final Observable notesForFeature(List noteBriefcases, HasTaggableItems f) {
        Feature feature = (Feature)f;

        return getFeatureItems(f)
                .flatMap(set -> notesInSet(noteBriefcases, set))
                .map(items -> pairFeature(feature, (List) items));
    }

    static Observable notesInSet(List list, Set forFeature) {
        return Observable.from(list).filter(note -> isInSet(forFeature, (NoteBriefcase) note)).toList();
    }

    static Boolean isInSet(Set set, NoteBriefcase note) {
        return set.contains(note.getItemId());
    }

    static Pair pairFeature(Feature f, List items) {
        return Pair.create(f.name, items);
    }

    /**
     * Unions the item-id sets of all selected features, then builds one "removed" pair for each
     * list that removed emits.
     */
    final Observable combineWithSet(Observable removed, Observable forSelected) {
        // get set of ids
        final Observable featureIds =
                forSelected.flatMap(f -> featureItems((HasTaggableItems) f))
                        .reduce(new HashSet(), (accum, cur) -> mergeSets((Set) accum, (Set) cur));
        return removed.flatMap(list -> filterWith(featureIds, (List) list));
    }

    final Observable featureItems(HasTaggableItems f) {
        return getFeatureItems(f);
    }

    /**
     * Adds accum into cur and returns cur, so the current feature's set is modified and becomes
     * the new accumulator; accum {a} and cur {b, c} give {a, b, c} in cur's instance.
     */
    static Set mergeSets(Set accum, Set cur) {
        cur.addAll(accum);
        return cur;
    }

    /**
     * Captures the notes list; each emitted id set yields one "removed" pair.
     */
    static Observable filterWith(Observable obs, final List filterNotes) {
        return obs.map(set -> splitRemoved(filterNotes, (Set) set));
    }

    // notes whose item is in none of the features go to the 'removed' group
    // and are marked as such
    static Pair splitRemoved(List source, Set forSelected) {
        List filtered = new ArrayList();
        for (Object o : source) {
            NoteBriefcase note = (NoteBriefcase)o;
            if (!forSelected.contains(note.getItemId())) {
                // The flag is set on the shared note objects and is never cleared here. For
                // example, notes on items x and y against the set {x} give ("removed", [note on
                // y]), and that note is flagged.
                note.wasFeatureRemoved = true;
                filtered.add(note);
            }

        }
        return Pair.create("removed", filtered);
    }

    /**
     * Emits a single list holding every feature pair and the pair from obs; it needs obs to
     * complete, which first() upstream ensures.
     */
    static Observable concatWith(Observable obs, List list) {
        return Observable.merge(Observable.from(list), obs).toList();
    }

    /**
     * Every query re-filters the same grouped notes and emits a new list of pairs.
     */
    static Observable filterNotes(Observable obs, final List notes) {
        return obs.flatMap(query -> matchingTags(notes, (String) query));
    }

    static Observable matchingTags(List items, final String searchQuery) {
        return Observable.from(items)
                .flatMap(tuple -> matchesPair(searchQuery, (Pair) tuple))
                .filter(pair -> hasResults((Pair) pair))
                .toList();
    }

    /**
     * Keeps the pair's name with only its matching notes; hasResults then drops pairs left empty,
     * so a feature with no match disappears.
     */
    static Observable matchesPair(final String query, Pair tuple) {
        final String tagName = (String)tuple.first;
        return Observable.from((Iterable) tuple.second)
                .filter(note -> matchesQuery(query, (NoteBriefcase) note))
                .toList()
                .map(filtered -> pairQuery(tagName, (List) filtered));
    }

    /**
     * Matches when Utils.match accepts the query against the tag's object, or when the note text
     * contains the trimmed query, ignoring case; query " Lunch " matches text "lunch with team".
     */
    static Boolean matchesQuery(final String query, NoteBriefcase note) {
        return Utils.match(query, ((NoteBriefcase.NoteAttrs) note.attrs).tag.object) ||
                ((NoteBriefcase.NoteAttrs) note.attrs).text.toLowerCase().contains(query.trim().toLowerCase());
    }

    static Pair pairQuery(String searchQuery, List filtered) {
        return Pair.create(searchQuery, filtered);
    }

    static Boolean hasResults(Pair filtered) {
        return !((List)filtered.second).isEmpty();
    }

    final void showContent(Notification notification) {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    /**
     * filtered.first is the list of (name, notes) pairs and filtered.second the group.
     * toggleMode(true) leaves selection mode on every update, because selected positions would no
     * longer match the new items.
     */
    final void showItems(Pair filtered) {
        toggleMode(true);

        // if group 'ALL' then set grouped items
        // if any other group reset data
        // keep in mind removed feature

        if ("all".equals(((FeatureBriefcaseGroup)filtered.second).featureId)) {
            // the 'removed' group is shown under the 'other' title
            List data = new ArrayList<>();
            // The count sums the notes of every pair; pairs of 2 and 3 notes give 5.
            int size = 0;
            for (Object o : (List) filtered.first) {
                Pair tuple = (Pair)o;
                data.add(Pair.create(
                        ((String)tuple.first).equals("removed") ? getString(R.string.other) : (String)tuple.first,
                        tuple.second));
                size += ((List)tuple.second).size();
            }
            mNotesAdapter.setGroupedItems(data);
            countSubject.onNext(size);
        } else if ("removed".equals(((FeatureBriefcaseGroup)filtered.second).featureId)) {
            // removed group: show only the notes of the 'removed' pair
            List items = (List)filtered.first;
            // Stays empty when no "removed" pair survived the search filter, which gives a count
            // of 0.
            List pureRemoved = new ArrayList();
            for (Object item : items) {
                Pair tuple = (Pair)item;
                if ("removed".equals(tuple.first)) {
                    pureRemoved = (List)tuple.second;
                    break;
                }
            }
            mNotesAdapter.setItems(pureRemoved);
            countSubject.onNext(pureRemoved.size());
        } else {
            // regular feature
            if (!((List)filtered.first).isEmpty() && !((String)((Pair)((List)filtered.first).get(0)).first).equals("removed")) {
                // if not empty
                // and first is not removed
                List remaining = (List)((Pair)((List)filtered.first).get(0)).second;
                // For a regular feature only the first pair is shown. A first pair named "removed"
                // means the feature's own pair was dropped as empty by hasResults, so the else
                // branch shows nothing.
                mNotesAdapter.setItems(remaining);
                countSubject.onNext(remaining.size());
            } else {
                // nothing for this feature
                mNotesAdapter.setItems(Collections.emptyList());
                countSubject.onNext(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Completing tells subscribers of getCountsObservable that no more counts follow.
        countSubject.onCompleted();
    }

    /**
     * Emits the ids of the feature's taggable items as one set; a null item list gives an empty
     * set.
     */
    private Observable<Set<String>> getFeatureItems(HasTaggableItems f) {
        return Observable.from(Utils.emptyIfNull(f.getTaggableItems()))
                .map(item -> item.id)
                .lift(OperatorToObservableSet.instance());
    }

    private void onNoteItemClick(int position) {
        if (!mActionMode) {
            // The note opens with the negation of wasFeatureRemoved, so notes flagged in
            // splitRemoved pass false.
            NoteBriefcase note = (NoteBriefcase) mNotesAdapter.getItem(position);

            getBaseActivity().switchContent(
                    new ViewNoteFragmentBuilder(!note.wasFeatureRemoved, note.id).build()
            );
        }else {
            onListItemSelect(position);
        }
    }

    private void onNoteItemLongClick(int position) {
        onListItemSelect(position);
    }

    /**
     * Enters selection mode when something is selected and the mode is off. It leaves the mode and
     * clears the selection when forced, or when the last selection is gone; toggling off the only
     * selected note gives a count of 0 with the mode on, so the mode exits.
     */
    private void toggleMode(boolean forceExit) {
        boolean hasSelection = mNotesAdapter.getSelectedCount() > 0;

        if (hasSelection && !mActionMode) {
            mActionMode = true;
            mNewNote.hide(false);
            mNoteActions.showMenu(true);
        } else if (forceExit || (!hasSelection && mActionMode)) {
            mActionMode = false;
            mNewNote.show(true);
            mNoteActions.hideMenu(false);
            mNotesAdapter.removeSelection();
        }
    }

    private void onListItemSelect(int position) {
        mNotesAdapter.toggleSelection(position);
        toggleMode(false);
    }

    /**
     * Back first leaves selection mode and reports the event as handled; otherwise it returns
     * false so the default handling runs.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        if (mActionMode) {
            toggleMode(true);
        } else {
            handled = false;
        }
        return handled;
    }

    @OnClick(R.id.new_notes)
    public void onNewNoteClick() {
        // Passes taggableId, which may be null, so a note created here is tied to the same item as
        // this list.
        getBaseActivity().switchContent(NewNoteFragment.newInstanceCreateNote(appId, eventId, taggableId));
    }

    @OnClick(R.id.share_note)
    protected void shareNotes() {
        // Selected ids are keyed by position in getItems(); only positions below the list size are
        // read.
        List notesList = mNotesAdapter.getItems();
        SparseBooleanArray items = mNotesAdapter.getSelectedIds();


        //Create array of selected notes and use it for share
        List<NoteBriefcase> noteArray = new ArrayList<>();
        for (int i = 0; i < notesList.size(); i++) {
            if (items.get(i)) {
                noteArray.add((NoteBriefcase)notesList.get(i));
            }
        }
        IntentUtils.shareWith(getBaseActivity(), Utils.buildNotesShareText(getActivity(), noteArray));
    }

    @OnClick(R.id.delete_note)
    protected void deleteNotes() {
        // With nothing selected no dialog is shown.
        int selectedCount = mNotesAdapter.getSelectedCount();
        if(selectedCount >0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.confirm_deletion);
            builder.setMessage(R.string.delete_notes_alert);
            builder.setNegativeButton(android.R.string.cancel, this::cancelDelete);
            builder.setPositiveButton(R.string.delete, this::deleteSelected);
            builder.show();
        }
    }

    final void cancelDelete(DialogInterface dialog, int which) {
        // Passes false, so selection mode stays on with the selection unchanged.
        toggleMode(false);
    }

    /**
     * Deleting only marks each selected note hidden and saves it locally; isVisibleNote excludes
     * hidden notes. toggleMode(true) then clears the selection.
     */
    final void deleteSelected(DialogInterface dialog, int which) {
        List notesList = mNotesAdapter.getItems();
        SparseBooleanArray items = mNotesAdapter.getSelectedIds();
        //Mark selected notes as hidden and save them locally
        for (int i = 0; i < notesList.size(); i++) {
            if (items.get(i)) {
                NoteBriefcase noteBriefcase = (NoteBriefcase)notesList.get(i);
                noteBriefcase.hidden.status = true;
                briefcaseHelper.saveLocal(noteBriefcase);
            }
        }
        toggleMode(true);
    }

    /**
     * Exposes the subject read-only; a new subscriber gets the latest count at once, because a
     * BehaviorSubject replays it.
     */
    @Override
    public Observable<Integer> getCountsObservable() {
        return countSubject.asObservable();
    }
}
