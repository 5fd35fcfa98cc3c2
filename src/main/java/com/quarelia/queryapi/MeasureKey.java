package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

/**
 * The measure key choices of the bean model.
 */
public enum MeasureKey {
    DEFAULT;

    /** Shared state that classes of the tree set while they load. */
    private static Bean[] beans;

    public static Bean[] getBeans() {
        return beans;
    }

    public static void setBeans(final Bean[] value) {
        beans = value;
    }
}
