package com.quarelia.pub;

/**
 * What owns the entry {@link ClosableTitleSource}: the entry keeps its owner and asks nothing of it.
 */
interface ClosableTitleOwner {
}
