package com.quarelia.standardviews.common;

/**
 * The view that a cell style ({@link com.quarelia.ItemStyle}) draws the cells of a chart with, as
 * {@link ViewFactory2} makes it and {@link ItemRenderer} keeps it: a mapping of the cells' values
 * ({@link StyleMapper}), a colouring of their values ({@link ValueStyle}) or none ({@link PlaceholderRenderer}).
 */
public interface CellRenderer extends SizeCalc {
}
