package com.quarelia.standardviews.common.azalea;

/**
 * The layout that a {@link Sizer} gives the children of a composite view: which of them are drawn and
 * hit-tested, and in which order (see {@link ShapeSorter}).
 */
public interface LayoutResult extends CullingFilter {
}
