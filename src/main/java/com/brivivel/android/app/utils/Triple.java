/*
 * An immutable holder of three public final values; create lets the compiler infer the types.
 * equals and hashCode come from Object, so triples compare by identity.
 */
package com.brivivel.android.app.utils;

/**
 * Three values travelling together through a stream.
 */
public class Triple<F, S, T> {

    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <F, S, T> Triple<F, S, T> create(F first, S second, T third) {
        return new Triple<>(first, second, third);
    }

    @Override
    public String toString() {
        return "Triple{" + first + ", " + second + ", " + third + "}";
    }
}
