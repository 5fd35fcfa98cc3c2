package com.quarelia.standardviews;

/**
 * A cell of a grid view (a ViewContainer): the view that shows one row and column of the grid.
 */
public interface AbstractCell {
}
