package com.quarelia.dm;

/**
 * The descriptor that a {@link MappedChunkSource} carries beside its chunks, for the code that made it.
 */
public class Label {
}
