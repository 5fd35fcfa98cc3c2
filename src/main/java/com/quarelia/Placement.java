/*
 * Three placements: at the bottom, floating, or at the top.
 */
package com.quarelia;

public enum Placement {
	BOTTOM,
	FLOATING,
	TOP;
}
