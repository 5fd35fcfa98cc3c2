package com.quarelia.pub;

/**
 * What owns the entry {@link SeparatorSource}: the entry keeps its owner and asks nothing of it.
 */
interface SeparatorOwner {
}
