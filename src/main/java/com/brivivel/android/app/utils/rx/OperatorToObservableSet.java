/*
 * Turns a stream of items into a stream of one set: each item goes into a HashSet made for that
 * subscription, and when the source completes the set is emitted and then completion is passed on.
 */
package com.brivivel.android.app.utils.rx;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Collects every item into one set, emitted when the source completes.
 */
public final class OperatorToObservableSet<T> implements Observable.Operator<Set<T>, T> {

    /**
     * One shared instance serves every type, because the operator holds no state of its own; each
     * call makes its own set.
     */
    private static final OperatorToObservableSet<Object> INSTANCE = new OperatorToObservableSet<>();

    @SuppressWarnings("unchecked")
    public static <T> OperatorToObservableSet<T> instance() {
        return (OperatorToObservableSet<T>) INSTANCE;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super Set<T>> child) {
        // Passing child links the two subscriptions, so unsubscribing downstream also stops the
        // source.
        return new Subscriber<T>(child) {
            private final Set<T> set = new HashSet<>();

            @Override
            public void onNext(T item) {
                set.add(item);
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onCompleted() {
                // Duplicates collapse by equals and hashCode, so items 1, 2, 2, 3 emit {1, 2, 3}.
                // An empty source emits an empty set, while an error passes on without the items
                // gathered so far.
                child.onNext(set);
                child.onCompleted();
            }
        };
    }
}
