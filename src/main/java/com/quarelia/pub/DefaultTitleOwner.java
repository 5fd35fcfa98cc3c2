package com.quarelia.pub;

/**
 * What owns the entry {@link DefaultTitleSource}: the entry keeps its owner and asks nothing of it.
 */
interface DefaultTitleOwner {
}
