package com.quarelia.pub;

/**
 * What owns the entry {@link TrailerSource}: the entry keeps its owner and asks nothing of it.
 */
interface TrailerOwner {
}
