package com.quarelia.util;

/**
 * The running work that the compute hook of a background panel is handed: the progress node of the work
 * ({@link TaskNode}), on which the hook may report how far it has got.
 */
public interface Worker {
}
