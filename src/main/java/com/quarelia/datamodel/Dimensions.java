package com.quarelia.datamodel;

/**
 * Represents a width and height.
 */
public interface Dimensions {
	
	public int getWidth();

	public int getHeight();
}
