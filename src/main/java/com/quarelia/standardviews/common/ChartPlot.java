package com.quarelia.standardviews.common;

import java.awt.geom.Rectangle2D;

import com.quarelia.ValueMapper2;

/**
 * The plot of a chart ({@link ChartModel#plot}): the data area, the strips above and below it (in
 * data units) where the top and bottom components go, those components' layouts, and the value
 * mappers of the two axes.
 */
public class ChartPlot {

	/** The value mappers of the x and y axes. */
	public static class AxisMappers {
		private ValueMapper2 xMapper;
		private ValueMapper2 yMapper;

		public ValueMapper2 getXMapper() { return xMapper; }
		public void setXMapper(ValueMapper2 xMapper) { this.xMapper = xMapper; }
		public ValueMapper2 getYMapper() { return yMapper; }
		public void setYMapper(ValueMapper2 yMapper) { this.yMapper = yMapper; }
	}

	public final AxisMappers mappers = new AxisMappers();

	/** The layout of the component above the plot, or null. */
	public ChartLayout bottomComponent;

	/** The layout of the component below the plot, or null. */
	public ChartLayout debugEnabled;

	/** The layout of the plot's points (the layer its rows are drawn in), or null: the rows of the table as they are. */
	public ChartLayout layer;

	private final Rectangle2D.Float area = new Rectangle2D.Float(0, 0, 1, 1);

	private float topHeight;

	private float bottomHeight;

	public void setArea(Rectangle2D area, float topHeight, float bottomHeight) {
		this.area.setRect(area);
		this.topHeight = topHeight;
		this.bottomHeight = bottomHeight;
	}

	/** The strip above the data area, in data units. */
	public Rectangle2D.Float getTopExtent() {
		return new Rectangle2D.Float(area.x, area.y + area.height, area.width, topHeight);
	}

	/** The strip below the data area, in data units. */
	public Rectangle2D.Float getBottomExtent() {
		return new Rectangle2D.Float(area.x, area.y - bottomHeight, area.width, bottomHeight);
	}

	/** The bounds of a rectangle in pixels, normalised (no negative size). */
	public Rectangle2D.Float toBounds(Rectangle2D r) {
		Rectangle2D.Float result = new Rectangle2D.Float();
		result.setFrameFromDiagonal(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY());
		return result;
	}
}
