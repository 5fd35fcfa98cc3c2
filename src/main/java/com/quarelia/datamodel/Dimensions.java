package com.quarelia.datamodel;

/**
 * Represents a width and height.
 */
public interface Dimensions {
	
	public int getWidth();

	public int getHeight();

	/** Whether two sizes are the same: equal width and height, or both null. */
	public static boolean equal(java.awt.Dimension a, java.awt.Dimension b) {
		return java.util.Objects.equals(a, b);
	}
}
