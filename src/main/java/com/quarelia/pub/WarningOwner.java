package com.quarelia.pub;

/**
 * What owns the entry {@link WarningSource}: the entry keeps its owner and asks nothing of it.
 */
interface WarningOwner {
}
