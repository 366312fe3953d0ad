/*
 * Helpers that connect app pieces to RxJava 1 streams: ready-made functions for filter and map, an
 * observer that drops results but logs errors, and builders that wrap a list, one preference key's
 * changes and list scrolling as observables. The shared pieces hold no state, so one instance of
 * each serves every caller and every item type.
 */
package com.brivivel.android.app.utils.rx;

import android.content.SharedPreferences;

import com.brivivel.android.app.data.Identifiable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public final class RxUtils {

    /**
     * Unboxes its argument, so a null Boolean throws NullPointerException.
     */
    public static final Func1<Boolean, Boolean> not = value -> !value;

    /**
     * Returns true for any non-null item, so filter(notNull) drops nulls from a stream.
     */
    public static final Func1<Object, Boolean> notNull = value -> value != null;

    /**
     * Holds no state, so one instance backs nop() for every item type. Because it has an onError,
     * subscribing with it does not raise OnErrorNotImplementedException; errors are only logged.
     */
    private static final Observer<Object> NOP = new Observer<Object>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e, "ignored error");
        }

        @Override
        public void onNext(Object o) {
        }
    };

    private RxUtils() {
    }

    /**
     * An observer for calls whose results arrive elsewhere; it only logs errors.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observer<T> nop() {
        return (Observer<T>) NOP;
    }

    /**
     * A method reference to getId, for use with map or distinct on Identifiable items.
     */
    public static Func1<Identifiable, String> itemId() {
        return Identifiable::getId;
    }

    /**
     * Runs a list through a stream function, at once, and gives the resulting list.
     */
    @SuppressWarnings("unchecked")
    public static List traverse(List list, Func1<Observable, Observable> function) {
        // Blocks the calling thread until the function's stream completes. toList always emits
        // exactly one list, even an empty one, so single() succeeds, and an error in the stream is
        // rethrown here. Example: [a, b, c] with o -> o.take(2) gives [a, b].
        return (List) function.call(Observable.from(list)).toList().toBlocking().single();
    }

    /**
     * Emits the key each time its value changes in the preferences.
     */
    public static Observable<String> getSharedPrefUpdateObservable(SharedPreferences preferences,
                                                                   String key) {
        // Nothing happens until subscription, and the stream never completes by itself; each
        // subscriber gets its own listener.
        return Observable.create(subscriber -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, changed) -> {
                // Changes to other keys are ignored, and the emitted value is always the key
                // itself, never its new value.
                if (key.equals(changed)) {
                    subscriber.onNext(key);
                }
            };
            preferences.registerOnSharedPreferenceChangeListener(listener);
            // Unsubscribing unregisters the listener; the unregister action also keeps a reference
            // to the listener for as long as the subscription lives.
            subscriber.add(Subscriptions.create(
                    () -> preferences.unregisterOnSharedPreferenceChangeListener(listener)));
        });
    }

    /**
     * The items that become visible as the list scrolls: once the scrolling settles, the visible
     * items are read on the main thread, and each one is emitted the first time its id is seen.
     */
    public static <T extends Identifiable> Observable<T> visibleScrollableItems(Observable<?> scrollUpdates,
                                                           Func0<Observable<T>> visibleItems) {
        // Scroll events are mapped to a common Object so that startWith can put one in front,
        // which gives an initial read before any scroll. debounce waits for 500 ms with no new
        // event, so events at 0, 100 and 200 ms give one read at 700 ms; it emits on a computation
        // thread, hence the observeOn before views are read. concatMap runs the reads one after
        // another, and distinct remembers every id for the life of the subscription, so an item
        // scrolled back into view is not emitted again.
        return scrollUpdates
                .map(ignored -> (Object) Boolean.TRUE)
                .startWith(Boolean.TRUE)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(ignored -> visibleItems.call())
                .distinct(Identifiable::getId);
    }
}
