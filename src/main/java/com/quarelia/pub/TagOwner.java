package com.quarelia.pub;

/**
 * What owns the entry {@link TagSource}: the entry keeps its owner and asks nothing of it.
 */
interface TagOwner {
}
