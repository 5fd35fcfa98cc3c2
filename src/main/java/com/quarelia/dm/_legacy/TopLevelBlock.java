package com.quarelia.dm._legacy;

/**
 * A block that holds the other blocks of its flow as its children (see
 * {@link NodeCanvas#findTopLevelNode()}): the flow is laid out and placed
 * around the others, not around it.
 */
public interface TopLevelBlock {
}
