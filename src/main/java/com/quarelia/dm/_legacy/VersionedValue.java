/*
 * Adds a label to Coordinate2; the two-argument constructor copies index, payload and both
 * coordinates from an existing Coordinate2.
 */
package com.quarelia.dm._legacy;

public class VersionedValue extends Coordinate2 {

    public final String label;

    public VersionedValue(String label, Coordinate2 other) {
        this(label, other.index, other.payload, other.coordX, other.coordY);
    }

    public VersionedValue(String label, int index, Object payload, double coordX, double coordY) {
        super(index, payload, coordX, coordY);
        this.label = label;
    }

}
