package com.quarelia.standardviews.common.azalea;

/**
 * Which parts of the sort options panel ({@link SortOptionsPanel#setup}) are shown: the panel as a whole, its split,
 * stack and tile choices, its horizontal and vertical sort controls, its sorting and direction choices and its
 * measure choices. A new set shows them all.
 */
class ControlFlags {

	boolean visible = true;

	boolean splitsVisible = true;

	boolean stacksVisible = true;

	boolean tilesVisible = true;

	boolean horizontalVisible = true;

	boolean verticalVisible = true;

	boolean sortingVisible = true;

	boolean directionVisible = true;

	boolean measuresVisible = true;
}
