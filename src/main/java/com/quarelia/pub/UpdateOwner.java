package com.quarelia.pub;

/**
 * What owns the entry {@link ComponentUpdater}: the entry keeps its owner and asks nothing of it.
 */
interface UpdateOwner {
}
