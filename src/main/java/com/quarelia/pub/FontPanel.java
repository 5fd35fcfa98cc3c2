package com.quarelia.pub;

/**
 * What owns the entry {@link FontOption}: the entry keeps its owner and asks nothing of it.
 */
interface FontPanel {
}
