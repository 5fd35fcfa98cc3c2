package com.quarelia.pub;

/**
 * What owns the entry {@link HeaderSource}: the entry keeps its owner and asks nothing of it.
 */
interface HeaderOwner {
}
