/*
 * Shared stateless function used with onErrorResumeNext that replaces any error by
 * AttendeeSocialController.emptyBooleanOnError, an Observable that emits false.
 */
package com.brivivel.android.app.fragments.profiles;

import rx.functions.Func1;

final class ErrorToFalseFunc implements Func1 {

    private ErrorToFalseFunc() { }

    private static final ErrorToFalseFunc INSTANCE = new ErrorToFalseFunc();

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return AttendeeSocialController.emptyBooleanOnError((Throwable) throwable);
    }
}
