package com.quarelia.pub;

/**
 * What owns the entry {@link CheckDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface CheckModel {
}
