package com.quarelia.dm._legacy;

/**
 * Which records an area filter keeps: all of them, those inside the areas, or those outside.
 */
public enum AreaFilterType {
	ALL,
	INSIDE,
	OUTSIDE
}
