package com.quarelia.standardviews;

/**
 * What a map overlay selection picks: the area drawn, or the data under the data select tool.
 */
public enum SelectionKind {
	AREA,
	DATA
}
