package com.quarelia.pub;

/**
 * What owns the entry {@link OptionDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface TreeModel2 {
}
