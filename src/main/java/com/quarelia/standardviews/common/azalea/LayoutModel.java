package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;

import java.awt.Rectangle;

/**
 * The model behind a layout: the bounds of each item and the items that an area hits.
 */
public interface LayoutModel {

	Span2 getBounds(int i, Boolean inclLines);

	Span2 getCellBounds(int i);

	IntSet hitTest(Rectangle area, boolean extended);

}
