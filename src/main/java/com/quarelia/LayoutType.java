/*
 * Enumerates two layout kinds, GRID and ZONAL, with no further state.
 */
package com.quarelia;

public enum LayoutType {
	GRID,
	ZONAL;
}
