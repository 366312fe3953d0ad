/*
 * Adds getItemId, which each subclass answers from its own attrs layout.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * A briefcase about one item of a feature.
 */
public abstract class FeatureItemBriefcase<A> extends Briefcase<A> {

    protected FeatureItemBriefcase(String type) {
        super(type);
    }

    public abstract String getItemId();
}
