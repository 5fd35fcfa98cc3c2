/*
 * An enum of line shape types that holds only THIN_ARROW.
 */
package com.quarelia;

public enum LineShapeType {
	THIN_ARROW;
}
