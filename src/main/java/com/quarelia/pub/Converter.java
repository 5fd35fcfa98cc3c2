package com.quarelia.pub;

/**
 * What owns the entry {@link LabelDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface Converter {
}
