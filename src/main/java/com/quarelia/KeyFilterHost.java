package com.quarelia;

/**
 * The owner of a {@link RootFrameKeyFilter}: the component whose key events the filter is given.
 */
interface KeyFilterHost {
}
