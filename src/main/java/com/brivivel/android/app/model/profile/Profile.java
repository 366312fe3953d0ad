/*
 * Plain profile data read from the server, with one check that decides whether the profile counts
 * as complete.
 */
package com.brivivel.android.app.model.profile;

import android.text.TextUtils;

import java.util.Map;

/**
 * A signed-up person: the badge others see, the social network ids and their metadata.
 */
public class Profile {

    public String id;
    public boolean isVerified;
    public Badge badge;
    /** The person's id on each network, by the network's name. */
    public Map<String, String> social;
    /** Settings and network metadata, such as "twitter_metadata" as a JSON text. */
    public Map<String, String> settings;

    /**
     * A profile is complete once its badge has a name and an email.
     */
    public boolean isComplete() {
        // Each link is checked for null before use, so a profile without a badge or attributes is
        // incomplete rather than failing. A name with an empty email is also incomplete.
        return badge != null && badge.attrs != null
                && !TextUtils.isEmpty(badge.attrs.name) && !TextUtils.isEmpty(badge.attrs.email);
    }
}
