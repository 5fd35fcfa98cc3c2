package com.quarelia.pub;

/**
 * What owns the entry {@link ErrorSource}: the entry keeps its owner and asks nothing of it.
 */
interface ErrorOwner {
}
