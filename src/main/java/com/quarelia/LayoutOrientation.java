package com.quarelia;

/**
 * The direction in which a split of a classic layout lays out its children.
 */
public enum LayoutOrientation {
	HORIZONTAL,
	VERTICAL
}
