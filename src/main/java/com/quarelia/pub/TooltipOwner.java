package com.quarelia.pub;

/**
 * What owns the entry {@link TooltipSource}: the entry keeps its owner and asks nothing of it.
 */
interface TooltipOwner {
}
