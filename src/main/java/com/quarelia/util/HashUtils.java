/*
 * Folds values one at a time into a running int hash. Each step multiplies the hash so far by 37
 * and adds the value's own code, so the order of the calls changes the result. hash(Object) and
 * hashString start their chains at 23.
 */
package com.quarelia.util;

import java.lang.reflect.Array;

public final class HashUtils {
    public static final int INITIAL_HASH = 23;

    private static final int MULTIPLIER = 37;

    public static int hashBoolean(final int oldHash, final boolean b) {
        return MULTIPLIER * oldHash + (b ? 1 : 0);
    }

    public static int hashChar(final int oldHash, final char c) {
        return MULTIPLIER * oldHash + (int)c;
    }

    public static int hashInt(final int oldHash, final int i) {
        return MULTIPLIER * oldHash + i;
    }

    public static int hashLong(final int oldHash, final long lng) {
        // Folds the high 32 bits onto the low ones, so 1L<<32 contributes 1, which is added to 37
        // times the old hash.
        return MULTIPLIER * oldHash + (int)(lng ^ (lng >>> 32));
    }

    public static int hashFloat(final int oldHash, final float f) {
        return hashInt(oldHash, Float.floatToIntBits(f));
    }

    public static int hashDouble(final int oldHash, final double d) {
        return hashLong(oldHash, Double.doubleToLongBits(d));
    }

    public static int hashObject(final int oldHash, final Object o) {
        int currentHash = oldHash;
        if (o == null) {
            currentHash = hashInt(currentHash, 0);
        } else if (!isArray(o)) {
            currentHash = hashInt(currentHash, o.hashCode());
        } else {
            // Arrays of any element type are walked element by element through reflection,
            // descending into nested arrays. An empty array leaves the hash unchanged, while null
            // adds a step of 0.
            for (int i = 0, l = Array.getLength(o); i < l; i++) {
                currentHash = hashObject(currentHash, Array.get(o, i));
            }
        }
        return currentHash;
    }

    public static int hash(final int oldHash, final Object o) {
        return hashObject(oldHash, o);
    }

    public static int hash(final Object o) {
        return hashObject(INITIAL_HASH, o);
    }

    public static int hashString(final String s) {
        return hashObject(INITIAL_HASH, s);
    }

    private static boolean isArray(final Object o) {
        return o.getClass().isArray();
    }


}
