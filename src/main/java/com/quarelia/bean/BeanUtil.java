package com.quarelia.bean;

/**
 * The comparison helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class BeanUtil extends BeanUtils3 {
    private BeanUtil() {
    }

    private static String[] flags;

    public static void setFlags(final String[] value) {
        flags = value;
    }
}
