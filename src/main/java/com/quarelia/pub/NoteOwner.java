package com.quarelia.pub;

/**
 * What owns the entry {@link NoteSource}: the entry keeps its owner and asks nothing of it.
 */
interface NoteOwner {
}
