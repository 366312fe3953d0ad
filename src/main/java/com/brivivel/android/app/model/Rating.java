/*
 * Plain value pair; the empty constructor leaves stars 0 and comment null, the other stores both
 * as given.
 */
package com.brivivel.android.app.model;

/**
 * A rating given to an item: from 0 (none yet) to 5 stars, with an optional comment.
 */
public class Rating {

    public int stars;
    public String comment;

    public Rating() {
    }

    public Rating(int stars, String comment) {
        this.stars = stars;
        this.comment = comment;
    }
}
