package com.quarelia.pub;

/**
 * What owns the entry {@link MessageSource}: the entry keeps its owner and asks nothing of it.
 */
interface MessageOwner {
}
