package com.quarelia.pub;

/**
 * What owns the entry {@link CaptionSource}: the entry keeps its owner and asks nothing of it.
 */
interface CaptionOwner {
}
