package com.quarelia.pub;

/**
 * What owns the entry {@link HintSource}: the entry keeps its owner and asks nothing of it.
 */
interface HintOwner {
}
