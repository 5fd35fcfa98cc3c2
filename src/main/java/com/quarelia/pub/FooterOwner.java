package com.quarelia.pub;

/**
 * What owns the entry {@link FooterSource}: the entry keeps its owner and asks nothing of it.
 */
interface FooterOwner {
}
