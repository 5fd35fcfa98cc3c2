/*
 * Base type whose subclasses must define matching against another Matchable plus equals, hashCode
 * and toString; it also holds a static int array, set to a five-element array when the class
 * loads.
 */
package com.quarelia;

public abstract class Matchable {
    private static int[] buffer;

    public abstract boolean matches(Matchable other);

    @Override
    public abstract int hashCode();

    @Override
    public abstract boolean equals(Object other);

    @Override
    public abstract String toString();

    static {
        if (getBuffer() == null) {
            setBuffer(new int[5]);
        }
    }

    public static void setBuffer(int[] buffer) {
        Matchable.buffer = buffer;
    }

    public static int[] getBuffer() {
        return buffer;
    }
}
