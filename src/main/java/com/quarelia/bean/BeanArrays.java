package com.quarelia.bean;

/**
 * The comparison and copy helpers of {@link BeanUtils3}, under the name by which some bean classes call them,
 * with the shared bean table that those classes register while they load.
 */
public final class BeanArrays extends BeanUtils3 {
    /** The shared bean table. */
    private static Bean[] beans;

    private BeanArrays() {
    }

    public static Bean[] current() {
        return beans;
    }

    public static Bean[] getBeans() {
        return beans;
    }

    public static Bean[] get() {
        return beans;
    }

    public static void set(final Bean[] table) {
        beans = table;
    }
}
