package com.quarelia.dm._legacy;

/**
 * A point read from a row of the input table: its coordinates, its row and the overlay id that the row gives.
 * Rows that give the same point make one record.
 */
public class ShapeRecord {
	public final Coordinate2 geometry;

	ShapeRecord(Coordinate2 geometry) {
		this.geometry = geometry;
	}

	@Override
	public int hashCode() {
		return (geometry == null) ? 0 : geometry.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null || getClass() != obj.getClass())
			return false;
		ShapeRecord other = (ShapeRecord)obj;
		if(geometry == null)
			return other.geometry == null;
		return geometry.equals(other.geometry);
	}
}
