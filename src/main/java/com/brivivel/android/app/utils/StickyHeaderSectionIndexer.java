/*
 * Adds one callback to SectionIndexer, which fills the given header view for a section number.
 */
package com.brivivel.android.app.utils;

import android.widget.SectionIndexer;

import com.brivivel.android.app.widget.StickyHeaderLayout;

/**
 * Tells a StickyHeaderLayout which section a row belongs to and how to show its title.
 */
public interface StickyHeaderSectionIndexer extends SectionIndexer {

    void updateHeaderView(StickyHeaderLayout header, int section);
}
