package com.brivivel.android.app.providers;

/**
 * Holds the streamer so that the two-argument call reaches its instance method. Arguments are cast
 * and passed in the order received.
 */
final class GetStreamFunc implements rx.c.f_2 {
    private final ItemStreamer streamer;

    private GetStreamFunc(final ItemStreamer streamer) {
        this.streamer = streamer;
    }

    public static rx.c.f_2 create(final ItemStreamer streamer) {
        return new GetStreamFunc(streamer);
    }

    @Override
    public Object a(Object arg1, Object arg2) {
        return streamer._lambda$getStream$1((rx.e_2) arg1, (ItemStreamer.LoadAction) arg2);
    }
}
