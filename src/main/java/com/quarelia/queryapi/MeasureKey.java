package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

/**
 * The measure key choices of the bean model.
 */
public enum MeasureKey {
    DEFAULT(false);

    /** Whether values under this key may not be fetched or stored (QueryApi.isAllowed). */
    public final boolean restricted;

    MeasureKey(final boolean restricted) {
        this.restricted = restricted;
    }

    /** Shared state that classes of the tree set while they load. */
    private static Bean[] beans;

    public static Bean[] getBeans() {
        return beans;
    }

    public static void setBeans(final Bean[] value) {
        beans = value;
    }
}
