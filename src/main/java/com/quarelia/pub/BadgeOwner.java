package com.quarelia.pub;

/**
 * What owns the entry {@link BadgeSource}: the entry keeps its owner and asks nothing of it.
 */
interface BadgeOwner {
}
