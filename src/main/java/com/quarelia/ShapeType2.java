package com.quarelia;

/**
 * The shape of a marker.
 */
public enum ShapeType2 {
	CIRCLE
}
