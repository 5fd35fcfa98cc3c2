/*
 * Adds a second coordinate, key, to a ShapeRecord built from a base coordinate, and folds that key
 * into equality and hashing on top of what the parent already compares.
 */
package com.quarelia.dm._legacy;

public class ReferencedException extends ShapeRecord {
	public final Coordinate2 key;

	ReferencedException(Coordinate2 base, Coordinate2 key) {
		super(base);
		this.key = key;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starting from the parent's hash keeps equal objects hashing alike, and a null key adds
		// 0.
		int result = super.hashCode();
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(!super.equals(obj))
			return false;
		// An exact class match is needed, so a subclass never equals this class.
		if(getClass() != obj.getClass())
			return false;
		ReferencedException other = (ReferencedException)obj;
		if(key == null) {
			if(other.key != null)
				return false;
		} else if(!key.equals(other.key))
			return false;
		return true;
	}
}
