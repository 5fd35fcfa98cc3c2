package com.quarelia.datamodel;

/**
 * The spline type values that the data model tells apart.
 */
public enum SplineType {
	LINEAR
}
