/*
 * Plain fields read from the server; Profile.isComplete requires only the name and the email to be
 * non-empty.
 */
package com.brivivel.android.app.model.profile;

/**
 * What a badge shows of its holder.
 */
public class BadgeAttributes {

    public String name;
    public String company;
    public String position;
    public String phone;
    public String email;
    public String address;
    public String bio;
    public String website;
    /** The photo's address. */
    public String icon;
}
