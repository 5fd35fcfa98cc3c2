package com.quarelia.pub;

/**
 * What owns the entry {@link DeferredRefresh}: the entry keeps its owner and asks nothing of it.
 */
interface DeferredOwner {
}
