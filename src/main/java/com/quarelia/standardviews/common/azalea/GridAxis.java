package com.quarelia.standardviews.common.azalea;

import java.awt.Rectangle;

/**
 * One axis of a chart's grid ({@link LayoutContext}) over the bounds of the grid; the area is the part
 * of them the data takes.
 */
public abstract class GridAxis extends LayoutContext {

	public final Rectangle bounds;

	public final Rectangle area;

	protected GridAxis(ChartView chart, boolean vertical, Rectangle bounds, Rectangle area) {
		super(chart, vertical);
		this.bounds = new Rectangle(bounds);
		this.area = new Rectangle(area);
	}

	@Override
	protected int getLength() {
		return vertical ? area.height : area.width;
	}
}
