package com.quarelia.pub;

/** A marker interface. */
public interface PlainMarker {
}
