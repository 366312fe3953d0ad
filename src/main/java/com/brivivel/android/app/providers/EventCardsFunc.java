/*
 * RxJava Func1 that looks up a card for each String item by calling the captured HoustonProvider's
 * cardFor with a Map kept from creation. The field holds the caller's own map, so later changes to
 * that map are seen by later calls.
 */
package com.brivivel.android.app.providers;

import java.util.Map;

final class EventCardsFunc implements rx.functions.Func1 {
    private final HoustonProvider provider;

    private final Map cards;

    private EventCardsFunc(final HoustonProvider provider,
                           final Map cards) {
        this.provider = provider;
        this.cards = cards;
    }

    public static rx.functions.Func1 create(final HoustonProvider provider,
                                  final Map cards) {
        return new EventCardsFunc(provider, cards);
    }

    @Override
    public Object call(Object arg1) {
        return provider.cardFor(cards, (String) arg1);
    }
}
