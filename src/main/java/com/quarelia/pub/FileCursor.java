package com.quarelia.pub;

/**
 * What owns the entry {@link ZoomOption}: the entry keeps its owner and asks nothing of it.
 */
interface FileCursor {
}
