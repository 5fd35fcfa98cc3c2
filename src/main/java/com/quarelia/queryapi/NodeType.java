package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

/**
 * The node type choices of the bean model.
 */
public enum NodeType {
    LEAF,
    INTERSECTION,
    UNION,
    NAMED_SOURCE;

    /** Shared state that classes of the tree set while they load. */
    private static Bean[] samples;

    public static Bean[] getSamples() {
        return samples;
    }

    public static void setSamples(final Bean[] value) {
        samples = value;
    }
}
