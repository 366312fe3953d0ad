package com.brivivel.android.app.ui;

/**
 * Where a screen was opened from.
 */
public enum Source {
    /** The start screen's list of screens. */
    START,
    /** Another screen. */
    FRAGMENT
}
