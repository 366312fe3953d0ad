/*
 * Lets a pager label a tab with a page's title and with the counts the page emits as its items
 * change.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;

import rx.Observable;

/**
 * A page of a pager that shows its title and how many items it holds on its tab.
 */
public interface CountableContainer {

    String getTitle(Context context);

    Observable<Integer> getCountsObservable();
}
