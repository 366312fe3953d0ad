package com.brivivel.android.app.providers;

/**
 * The stage's one door to its datasets. The screens that are handed it read the datasets they
 * follow from the stage component themselves, so it holds nothing of its own yet.
 */
public class ReactiveDataFacade {
}
