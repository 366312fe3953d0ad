package com.brivivel.android.app.providers;

/**
 * Behaves the same as ThrowableSubjectAction: each Throwable is pushed into the held subject.
 */
final class ErrorSubjectAction implements rx.c.b_2 {
    private final rx.h.c_2 subject;

    private ErrorSubjectAction(final rx.h.c_2 subject) {
        this.subject = subject;
    }

    public static rx.c.b_2 create(final rx.h.c_2 subject) {
        return new ErrorSubjectAction(subject);
    }

    @Override
    public void call(Object arg1) {
        // emits the throwable as an item, not as an error
        subject.a((Object) (Throwable) arg1);
    }
}
