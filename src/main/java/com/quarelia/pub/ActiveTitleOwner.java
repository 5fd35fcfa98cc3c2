package com.quarelia.pub;

/**
 * What owns the entry {@link ActiveTitleSource}: the entry keeps its owner and asks nothing of it.
 */
interface ActiveTitleOwner {
}
