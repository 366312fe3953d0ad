/*
 * Lists the about page's sections, which binding stamps with the "about" type.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.AboutSection;

public class AboutFeature extends ListFeature<AboutSection> {

    @Override
    protected String itemType() {
        return "about";
    }
}
