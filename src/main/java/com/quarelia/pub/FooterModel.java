package com.quarelia.pub;

/**
 * What owns the entry {@link FooterDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface FooterModel {
}
