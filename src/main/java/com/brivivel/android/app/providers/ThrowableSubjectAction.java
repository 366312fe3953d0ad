package com.brivivel.android.app.providers;

/**
 * Feeds each Throwable to the held subject. The cast rejects anything that is not a Throwable.
 */
final class ThrowableSubjectAction implements rx.c.b_2 {
    private final rx.h.c_2 subject;

    private ThrowableSubjectAction(final rx.h.c_2 subject) {
        this.subject = subject;
    }

    public static rx.c.b_2 create(final rx.h.c_2 subject) {
        return new ThrowableSubjectAction(subject);
    }

    @Override
    public void call(Object arg1) {
        // emits the throwable as an item, not as an error
        subject.a((Object) (Throwable) arg1);
    }
}
