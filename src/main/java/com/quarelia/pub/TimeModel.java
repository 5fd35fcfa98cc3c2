package com.quarelia.pub;

/**
 * What owns the entry {@link TimeDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface TimeModel {
}
