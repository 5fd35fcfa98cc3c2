package com.quarelia.pub;

/**
 * What owns the entries {@link ComboDescriptor}, {@link CaptionDescriptor}: the entry keeps its owner and asks
 * nothing of it.
 */
interface ToolModel {
}
