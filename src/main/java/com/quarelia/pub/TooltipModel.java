package com.quarelia.pub;

/**
 * What owns the entry {@link TableDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface TooltipModel {
}
