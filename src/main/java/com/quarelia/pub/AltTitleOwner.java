package com.quarelia.pub;

/**
 * What owns the entry {@link AltTitleSource}: the entry keeps its owner and asks nothing of it.
 */
interface AltTitleOwner {
}
