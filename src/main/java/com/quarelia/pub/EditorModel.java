package com.quarelia.pub;

/**
 * What owns the entry {@link ButtonDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface EditorModel {
}
