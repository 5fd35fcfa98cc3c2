package com.quarelia.standardviews.common.azalea;

import java.awt.Rectangle;

import com.quarelia.util.LineSettings;

/**
 * The grid lines of one direction of a {@link GridView}: the horizontal lines separate the levels of
 * the vertical axis, the vertical ones those of the horizontal axis.
 */
public class GridLines extends GridAxis {

	public final GridView grid;

	public final LineSettings settings;

	public GridLines(GridView grid, boolean horizontal, Rectangle bounds, Rectangle area, LineSettings settings, boolean inverted) {
		super(grid.context, horizontal, bounds, area);
		this.grid = grid;
		this.settings = settings;
		this.inverted = inverted;
	}
}
