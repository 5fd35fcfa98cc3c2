package com.quarelia.pub;

/**
 * What owns the entry {@link ColorOption}: the entry keeps its owner and asks nothing of it.
 */
interface ColorPanel {
}
