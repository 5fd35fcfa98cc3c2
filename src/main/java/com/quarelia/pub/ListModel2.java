package com.quarelia.pub;

/**
 * What owns the entry {@link BuildDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface ListModel2 {
}
