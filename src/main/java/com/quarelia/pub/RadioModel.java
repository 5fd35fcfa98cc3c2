package com.quarelia.pub;

/**
 * What owns the entry {@link RadioDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface RadioModel {
}
