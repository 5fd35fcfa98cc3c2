package com.quarelia.pub;

/**
 * What owns the entry {@link ClosableFocusSource}: the entry keeps its owner and asks nothing of it.
 */
interface ClosableFocusOwner {
}
