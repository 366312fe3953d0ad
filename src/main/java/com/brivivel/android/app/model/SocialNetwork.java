/*
 * One constant per network; name() returns the lowercase spelling, such as 'twitter'.
 */
package com.brivivel.android.app.model;

public enum SocialNetwork {
    twitter, linkedin, google, facebook
}
