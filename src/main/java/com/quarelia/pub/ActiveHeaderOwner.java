package com.quarelia.pub;

/**
 * What owns the entry {@link ActiveHeaderSource}: the entry keeps its owner and asks nothing of it.
 */
interface ActiveHeaderOwner {
}
