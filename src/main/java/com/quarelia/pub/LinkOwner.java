package com.quarelia.pub;

/**
 * What owns the entry {@link LinkSource}: the entry keeps its owner and asks nothing of it.
 */
interface LinkOwner {
}
