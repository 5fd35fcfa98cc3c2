package com.quarelia.pub;

/**
 * What owns the entry {@link IconSource}: the entry keeps its owner and asks nothing of it.
 */
interface IconOwner {
}
