/*
 * RxJava Func2 that combines an Observable with an ItemStreamer.LoadAction by calling nextState on
 * the captured streamer. The first argument must be an Observable and the second a LoadAction, or
 * the casts fail.
 */
package com.brivivel.android.app.providers;

final class GetStreamFunc implements rx.functions.Func2 {
    private final ItemStreamer streamer;

    private GetStreamFunc(final ItemStreamer streamer) {
        this.streamer = streamer;
    }

    public static rx.functions.Func2 create(final ItemStreamer streamer) {
        return new GetStreamFunc(streamer);
    }

    @Override
    public Object call(Object arg1, Object arg2) {
        return streamer.nextState((rx.Observable) arg1, (ItemStreamer.LoadAction) arg2);
    }
}
