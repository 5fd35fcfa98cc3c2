/*
 * An enum of line placements that holds only LINE_CENTER.
 */
package com.quarelia;

public enum LinePlacement {
	LINE_CENTER;
}
