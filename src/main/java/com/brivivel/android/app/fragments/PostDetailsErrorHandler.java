/*
 * RxJava error callback that passes each Throwable, with the Context captured at creation, to the
 * fragment's static showShareError. It keeps no fragment reference, only the Context.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;

import rx.functions.Action1;

final class PostDetailsErrorHandler implements Action1 {

    private final Context context;

    private PostDetailsErrorHandler(final Context cont) {
        context = cont;
    }

    public static Action1 create(final Context context) {
        return new PostDetailsErrorHandler(context);
    }

    @Override
    public void call(final Object x) {
        PostDetailsFragment.showShareError(context, (Throwable) x);
    }

}
