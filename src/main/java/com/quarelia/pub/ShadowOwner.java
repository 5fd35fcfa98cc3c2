package com.quarelia.pub;

/**
 * What owns the entry {@link ShadowSource}: the entry keeps its owner and asks nothing of it.
 */
interface ShadowOwner {
}
