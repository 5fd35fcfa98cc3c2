package com.quarelia.pub;

/**
 * What owns the entry {@link SizeOption}: the entry keeps its owner and asks nothing of it.
 */
interface SizePanel {
}
