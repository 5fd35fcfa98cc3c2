package com.quarelia.dm._legacy;

/**
 * How a buffer is made around a shape: the area grown or shrunk, or a band along its perimeter on both sides, outside or inside.
 */
public enum GeometrySource {
	AREA_EXPAND,
	AREA_CONTRACT,
	PERIMETER_BOTH,
	PERIMETER_OUTSIDE,
	PERIMETER_INSIDE
}
