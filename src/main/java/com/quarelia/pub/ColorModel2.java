package com.quarelia.pub;

/**
 * What owns the entry {@link ColorDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface ColorModel2 {
}
