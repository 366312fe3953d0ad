/*
 * Plain flags and maps read from the hub's settings. Feature.labelOr reads featuresLabels by a
 * feature's label, such as "people". The only logic here checks whether the leaderboard awards any
 * points.
 */
package com.brivivel.android.app.model.requestademo;

import java.util.Map;

/**
 * The event hub's settings: which profile fields are hidden, which networks can be signed in
 * with, the leaderboard and the labels of the features.
 */
public class HubSettings {

    /**
     * Keyed by feature label; a missing or empty value makes labelOr use the default name.
     */
    public Map<String, String> featuresLabels;

    public boolean hideProfileCompany;
    public boolean hideProfilePosition;
    public boolean hideProfilePhone;
    public boolean hideProfileEmail;
    public boolean hideProfileLocation;
    public boolean hideProfileBio;
    public boolean hideProfileWebsite;

    public boolean showPrecreatedProfiles;

    public boolean showLeaderboard;
    /** Points given for each action, by the action's name. */
    public Map<String, Integer> leaderboard;

    public boolean twitterLogin;
    public boolean linkedinLogin;
    public boolean googleLogin;
    public boolean facebookLogin;
    public boolean emailLogin;
    public boolean twitterConnections;
    public boolean linkedinConnections;

    /** The host of the hub's own site: links to it open in the app. */
    public String appLinkHost;

    /**
     * True when no action earns points.
     */
    public boolean areLeaderboardWeightsEmpty() {
        // A null map, an empty map, null weights and zero weights all count as empty. For example,
        // a share weight of 0 with a null post weight is empty, while any single weight of 5 is
        // not; a negative weight also counts as non-empty.
        if (leaderboard != null) {
            for (Integer weight : leaderboard.values()) {
                if (weight != null && weight != 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
