/*
 * RxJava Action1 that pushes each Throwable into the captured PublishSubject through onNext, just
 * as ErrorSubjectAction does. This call neither completes the subject nor ends it with an error.
 */
package com.brivivel.android.app.providers;

final class ThrowableSubjectAction implements rx.functions.Action1 {
    private final rx.subjects.PublishSubject subject;

    private ThrowableSubjectAction(final rx.subjects.PublishSubject subject) {
        this.subject = subject;
    }

    public static rx.functions.Action1 create(final rx.subjects.PublishSubject subject) {
        return new ThrowableSubjectAction(subject);
    }

    @Override
    public void call(Object arg1) {
        // emits the throwable as an item, not as an error
        subject.onNext((Throwable) arg1);
    }
}
