package com.quarelia.bean;

/**
 * A marker slot of the tables that the classes of the tree keep while they load (see {@link FlowToken}).
 */
public final class FlowMarker {

    private FlowMarker() {
    }
}
