package com.quarelia.dm._legacy;

/**
 * A block that keeps state of its own that its inputs cannot give back:
 * removing it from the flow asks the user first (see
 * {@link NodeCanvas#deleteNodes}).
 */
public interface StatefulBlock {
}
