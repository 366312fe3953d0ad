/*
 * Keeps the latest result of a server read in a BehaviorSubject that replays it to new
 * subscribers. Subclasses supply load; update runs it, moves the results to the main thread and
 * pushes each one into the subject. The first getUpdates subscriber starts one read, and a failed
 * first read lets the next subscriber start another.
 */
package com.brivivel.android.app.providers.datasets;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * Data read from the server that screens follow: getUpdates gives the last value to each new
 * subscriber and every later one; update reads it again.
 */
public abstract class ReactiveDataset<T> {

    private final BehaviorSubject<T> subject = BehaviorSubject.create();
    /**
     * True once a first read has started; it is read and written only under the lock on this
     * dataset.
     */
    private boolean requested;

    protected ReactiveDataset() {
    }

    /**
     * Starts with a value kept from before, if there is one, until the server's arrives.
     */
    protected ReactiveDataset(T kept) {
        if (kept != null) {
            subject.onNext(kept);
        }
    }

    /**
     * Reads the data from the server.
     */
    protected abstract Observable<T> load();

    /**
     * The last value and each later one, on the main thread; the first subscriber starts the
     * first read. Never completes.
     */
    public Observable<T> getUpdates() {
        return Observable.defer(() -> {
            requestFirstLoad();
            return subject.asObservable();
        });
    }

    /**
     * Reads the data again; emits it once the subscribers of getUpdates have it, then completes.
     */
    public Observable<T> update() {
        // update is cold: nothing is read until someone subscribes to it.
        return load()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(subject::onNext);
    }

    private synchronized void requestFirstLoad() {
        if (!requested) {
            requested = true;
            // The error goes to onFirstLoadFailed and never into the subject, so getUpdates does
            // not fail.
            update().subscribe(value -> { }, this::onFirstLoadFailed);
        }
    }

    private synchronized void onFirstLoadFailed(Throwable error) {
        Timber.e(error, "%s not loaded", getClass().getSimpleName());
        // Cleared so that the next getUpdates subscriber tries again; subscribers already waiting
        // get nothing until then.
        requested = false;
    }
}
