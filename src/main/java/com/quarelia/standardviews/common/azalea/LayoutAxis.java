package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;

import java.awt.Rectangle;

/**
 * One axis of a layout: the span of each of its cells, and the cells that an area covers.
 */
public interface LayoutAxis {

	Span2 getSpan(int i);

	Span2 getCellSpan(int i);

	IntSet findRange(Rectangle subArea, boolean extended);

}
