package com.quarelia.datamodel;

/** A result that a {@link LevelValueCache} keeps for a block. */
public class LevelValue implements TaskMarker {
}
