/*
 * RxJava Action1 that forwards each Throwable into the captured PublishSubject through onNext.
 * Because onNext does not terminate the subject, it stays open to carry further errors.
 */
package com.brivivel.android.app.providers;

final class ErrorSubjectAction implements rx.functions.Action1 {
    private final rx.subjects.PublishSubject subject;

    private ErrorSubjectAction(final rx.subjects.PublishSubject subject) {
        this.subject = subject;
    }

    public static rx.functions.Action1 create(final rx.subjects.PublishSubject subject) {
        return new ErrorSubjectAction(subject);
    }

    @Override
    public void call(Object arg1) {
        // emits the throwable as an item, not as an error
        subject.onNext((Throwable) arg1);
    }
}
