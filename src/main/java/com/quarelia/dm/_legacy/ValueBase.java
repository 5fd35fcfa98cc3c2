package com.quarelia.dm._legacy;

/**
 * A block that gives data on to the blocks after it (a source, an operation, a child model), as opposed to a
 * block that publishes it; only such blocks may stand inside a child model (see
 * {@link ModelManager#createNodes}).
 */
public interface ValueBase {
}
