package com.quarelia.pub;

/**
 * What owns the entry {@link FocusableTitleSource}: the entry keeps its owner and asks nothing of it.
 */
interface FocusableTitleOwner {
}
