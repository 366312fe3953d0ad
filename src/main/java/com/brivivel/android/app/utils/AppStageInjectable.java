/*
 * The implementer copies what it needs from the given AppStageComponent into its own fields.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * A screen that gets its fields from the stage component of its activity when it is created.
 */
public interface AppStageInjectable {

    void injectMembers(AppStageComponent appStageComponent);
}
