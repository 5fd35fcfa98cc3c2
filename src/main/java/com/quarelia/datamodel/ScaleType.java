package com.quarelia.datamodel;

/**
 * The scale type values that the data model tells apart.
 */
public enum ScaleType {
	LINEAR
}
