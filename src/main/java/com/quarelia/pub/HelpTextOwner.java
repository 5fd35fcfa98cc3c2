package com.quarelia.pub;

/**
 * What owns the entry {@link HelpTextSource}: the entry keeps its owner and asks nothing of it.
 */
interface HelpTextOwner {
}
