package com.quarelia.pub;

/**
 * What owns the entry {@link SubtitleSource}: the entry keeps its owner and asks nothing of it.
 */
interface SubtitleOwner {
}
