package com.quarelia.standardviews.common.azalea;

import java.awt.Rectangle;

import com.quarelia.util.LineSettings;

/**
 * One axis of a chart's grid built from the chart's settings (ClipboardExporter copies the cells along the columns
 * and rows that it gives): a {@link GridAxis} over the chart that the settings' grid view shows.
 */
public class AxisBuilder extends GridAxis {

	/** The look of the axis' lines. */
	public final LineSettings settings;

	public AxisBuilder(SharedView spec, boolean horizontal, Rectangle bounds, Rectangle area, LineSettings settings, boolean inverted) {
		super(spec.getGridView().context, !horizontal, bounds, area);
		this.settings = settings;
		this.inverted = inverted;
	}

	/** The first level of the axis chain (see {@link #getAxis()}). */
	public Axis build() {
		return getAxis();
	}
}
