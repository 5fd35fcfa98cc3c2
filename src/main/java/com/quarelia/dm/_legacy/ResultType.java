package com.quarelia.dm._legacy;

/**
 * What an isochrone request ({@link IsochroneRequest}) returns for its origins: one shape per origin, or the
 * intersection or the union of their shapes.
 */
public enum ResultType {
	INDIVIDUAL_SHAPES,
	INTERSECTION,
	UNION;
}
