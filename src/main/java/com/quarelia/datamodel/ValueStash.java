package com.quarelia.datamodel;

/** The state that a {@link ResolvedValue} holds for a model's result columns. */
public class ValueStash implements TaskMarker {
}
