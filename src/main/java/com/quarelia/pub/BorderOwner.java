package com.quarelia.pub;

/**
 * What owns the entry {@link BorderSource}: the entry keeps its owner and asks nothing of it.
 */
interface BorderOwner {
}
