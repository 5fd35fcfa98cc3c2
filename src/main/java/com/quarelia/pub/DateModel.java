package com.quarelia.pub;

/**
 * What owns the entry {@link DateDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface DateModel {
}
