/*
 * Keeps a list of server items in the loader's order, growing it at the newest end or the oldest
 * end, or replacing a stretch inside it. Each call to loadNewer, loadOlder or update pushes a
 * LoadAction. The constructor folds the actions one at a time, each step making a cached
 * observable of the next list from the previous one. concatMap runs these steps in order, so no
 * load works on a list that an unfinished load is still changing. Every finished list goes into a
 * BehaviorSubject that getStream hands out, while each action's own result tells its caller what
 * was brought or why it failed.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.data.Identifiable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.internal.util.UtilityFunctions;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

/**
 * A list of items, newest first, read from the server a page at a time. A page holds pageSize
 * counted items; the items the filter does not count (hidden ones) come along without counting.
 * Loads run one after another, each on the list the previous one left.
 */
public class ItemStreamer<T extends Identifiable> {

    /**
     * Reads the items with sinceId &lt; id &lt;= maxId, newest first; a null bound is open.
     */
    public interface PageLoader<T> {
        Observable<List<T>> load(String sinceId, String maxId);
    }

    /**
     * One load asked of the list. Its result holds the items it brought, or its error.
     */
    static final class LoadAction {
        static final int NEWER = 0;
        static final int OLDER = 1;
        static final int UPDATE = 2;

        final int kind;
        final String upperId;
        final String lowerId;
        /**
         * A ReplaySubject, so a caller who subscribes after the load has ended still gets its
         * items or its error.
         */
        final ReplaySubject<List> result = ReplaySubject.create();

        LoadAction(int kind, String upperId, String lowerId) {
            this.kind = kind;
            this.upperId = upperId;
            this.lowerId = lowerId;
        }
    }

    private final PageLoader<T> loader;
    private final Func1<T, Boolean> counted;
    private final int pageSize;
    private final PublishSubject<LoadAction> actions = PublishSubject.create();
    private final BehaviorSubject<List<T>> items = BehaviorSubject.create();
    /**
     * Read and set only under the lock on this, so only one first page is ever started.
     */
    private boolean started;

    @SuppressWarnings("unchecked")
    public ItemStreamer(PageLoader<T> loader, Func1<T, Boolean> counted, int pageSize) {
        this.loader = loader;
        this.counted = counted;
        this.pageSize = pageSize;
        Func2<Observable<List<T>>, LoadAction, Observable<List<T>>> next = GetStreamFunc.create(this);
        // skip(1) hides the seed empty list, so subscribers first see the list after the first
        // load; concatMap subscribes to a step only once the step before it has ended.
        actions.scan(Observable.just(Collections.<T>emptyList()), next)
                .concatMap(UtilityFunctions.<Observable<List<T>>>identity())
                .skip(1)
                .subscribe(items);
    }

    /**
     * The list after each load; the first page is read on the first subscription.
     */
    public Observable<List<T>> getStream() {
        return Observable.defer(() -> {
            synchronized (this) {
                if (!started) {
                    started = true;
                    // On an empty list both bounds are null, so the first load reads the newest
                    // page.
                    loadOlder(null);
                }
            }
            return items.asObservable();
        });
    }

    /**
     * Reads the next page of items newer than sinceId (the list's newest when null).
     */
    public Observable<List> loadNewer(String sinceId) {
        return push(new LoadAction(LoadAction.NEWER, sinceId, null));
    }

    /**
     * Reads the next page of items older than maxId (the list's oldest when null).
     */
    public Observable<List> loadOlder(String maxId) {
        return push(new LoadAction(LoadAction.OLDER, null, maxId));
    }

    /**
     * Reads again the items from upperId (the newest when null) down to lowerId, and puts the
     * server's version in their place.
     */
    public Observable<List> update(String upperId, String lowerId) {
        return push(new LoadAction(LoadAction.UPDATE, upperId, lowerId));
    }

    private Observable<List> push(LoadAction action) {
        actions.onNext(action);
        return action.result.asObservable();
    }

    /**
     * The list once the action has run on the previous one; the previous list when it fails.
     */
    @SuppressWarnings("unchecked")
    final Observable<List<T>> nextState(Observable<List<T>> previous, LoadAction action) {
        // Both concatMap and the next action's step subscribe to this state, and cache keeps the
        // load from running twice. After an error the cached previous list is given back, so the
        // list stays as it was and later actions still run.
        return previous
                .flatMap(list -> apply(list, action))
                .doOnError(action.result::onError)
                .onErrorResumeNext(previous)
                .cache();
    }

    @SuppressWarnings("unchecked")
    private Observable<List<T>> apply(List<T> list, LoadAction action) {
        Func1<T, String> idOf = IdentifiableIdFunc.getInstance();
        // The held ids in list order; loaded items already among them are dropped.
        List<String> ids = Observable.from(list).map(idOf).toList().toBlocking().single();
        if (action.kind == LoadAction.NEWER) {
            String sinceId = action.upperId != null ? action.upperId : list.isEmpty() ? null : ids.get(0);
            return loader.load(sinceId, null).map(page -> {
                List<T> fresh = new ArrayList<>();
                for (T item : page) {
                    if (!ids.contains(item.getId())) {
                        fresh.add(item);
                    }
                }
                // The page is newest first, so its last counted items are the ones next to the
                // current newest item, leaving no gap.
                List<T> added = takeLastItemsMatchedFilter(pageSize, counted, fresh);
                action.result.onNext(added);
                action.result.onCompleted();
                return join(added, list);
            });
        } else if (action.kind == LoadAction.OLDER) {
            // The upper bound is inclusive, so the oldest held item comes back again and is
            // dropped by the id filter.
            String maxId = action.lowerId != null ? action.lowerId
                    : list.isEmpty() ? null : ids.get(ids.size() - 1);
            return loader.load(null, maxId).map(page -> {
                List<T> added = Observable.from(page)
                        .filter(item -> !ids.contains(item.getId()))
                        .takeWhile(takeFirstFunc(counted, pageSize))
                        .toList().toBlocking().single();
                action.result.onNext(added);
                action.result.onCompleted();
                return join(list, added);
            });
        } else {
            // With ids [9,7,5,3], upperId 7 and lowerId 5, upper is 1, lower is 2 and sinceId is
            // 3; a page [7,6,5] makes the list [9,7,6,5,3].
            int upper = action.upperId == null ? 0 : ids.indexOf(action.upperId);
            int lower = ids.indexOf(action.lowerId);
            // If upperId is not held, or lowerId is not held or sits above it, the caller's result
            // completes with no items and the list is kept.
            if (upper < 0 || lower < upper) {
                action.result.onCompleted();
                return Observable.just(list);
            }
            // The next older held id is the lower bound, which the loader excludes; when lowerId
            // is the oldest held item the range is open downward.
            String sinceId = lower + 1 < ids.size() ? ids.get(lower + 1) : null;
            return loader.load(sinceId, action.upperId).map(page -> {
                List<T> result = new ArrayList<>(list.subList(0, upper));
                result.addAll(page);
                result.addAll(list.subList(lower + 1, list.size()));
                action.result.onNext(page);
                action.result.onCompleted();
                return join(result, Collections.<T>emptyList());
            });
        }
    }

    /**
     * The two lists one after the other; an item met twice in a row is kept once.
     */
    @SuppressWarnings("unchecked")
    private List<T> join(List<T> first, List<T> second) {
        List<T> all = new ArrayList<>(first);
        all.addAll(second);
        Func2<T, T, Boolean> sameItem = IdentifiableMatchFunc.getInstance();
        return Observable.from(all).distinctUntilChanged(sameItem).toList().toBlocking().single();
    }

    static Boolean sameId(Identifiable a, Identifiable b) {
        // An item whose id is null never matches, so such items are never treated as the same.
        return a.getId() != null && a.getId().equals(b.getId());
    }

    /**
     * True for the items up to the limit-th counted one; items not counted pass among them.
     */
    @SuppressWarnings("unchecked")
    static <T> Func1<T, Boolean> takeFirstFunc(Func1<T, Boolean> filter, int limit) {
        return TakeFirstFilterFunc.create(filter, new AtomicInteger(), limit);
    }

    static Boolean isWithinFirst(Func1 filter, AtomicInteger counter, int limit, Identifiable item) {
        // With limit 2 over [counted, hidden, counted, hidden], the calls give true, true, true
        // (the counter is now 2), then false, which ends takeWhile; the counter is never reset
        // here.
        if (counter.get() >= limit) {
            return false;
        }
        if ((Boolean) filter.call(item)) {
            counter.incrementAndGet();
        }
        return true;
    }

    /**
     * The end of the list that holds its last count counted items (newest first, the ones nearest
     * to older items).
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> takeLastItemsMatchedFilter(int count, Func1<T, Boolean> filter, List<T> list) {
        return (List<T>) TakeLastMatchedFunc.create(count, filter).call(list);
    }

    static List lastMatched(int count, Func1 filter, List list) {
        // Walks back from the end until count counted items are met. Count 2 over [a counted, b
        // hidden, c counted] gives start 0 and [a, b, c]; over [x hidden, a counted, c counted] it
        // stops at start 1 and leaves x out. A count of 0 or an empty list gives an empty list.
        int start = list.size();
        int matched = 0;
        while (start > 0 && matched < count) {
            start--;
            if ((Boolean) filter.call(list.get(start))) {
                matched++;
            }
        }
        return new ArrayList(list.subList(start, list.size()));
    }
}
