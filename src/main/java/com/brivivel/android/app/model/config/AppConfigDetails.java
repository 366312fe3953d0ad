/*
 * Config details whose isSingle always answers true.
 */
package com.brivivel.android.app.model.config;

public class AppConfigDetails extends ConfigDetails {

    @Override
    public boolean isSingle() {
        return true;
    }
}
