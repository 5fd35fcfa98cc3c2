package com.quarelia.standardviews.common.azalea;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * The layout of one axis of a chart's grid: the boxes laid out along it (one per breakdown level),
 * its orientation, and the chain of {@link Axis} levels built from them, which the grid lines and
 * the scrolling labels draw.
 */
public abstract class LayoutContext {

	/** The chart laid out. */
	public final ChartView chart;

	/** The chart, under the name the axis chain reads it by. */
	public final ChartView view;

	/** The chart, under the name the label panels read its settings by. */
	public final ChartView model;

	/** The chart, under the name the header cells read it by ({@code context.owner}, {@code context.adjust}). */
	public final ChartView context;

	/** The chart, under the name the grid reads its colours by ({@code axis.config.parent}). */
	public final ChartView parent;

	/** Whether the axis runs vertically. */
	public final boolean vertical;

	/** Whether the values run against the axis. */
	public boolean inverted;

	public boolean debug;

	public int valueIndex = -1;

	public int colourIndex = -1;

	/** The boxes laid out along the axis, one per level. */
	public final List<LayoutBox> children = new ArrayList<LayoutBox>();

	/** The levels of the axis chain: the boxes laid out along it. */
	public final List<LayoutBox> levels = children;

	/** The layout, under the name the grid sections read the chart's view through ({@code panel.view}). */
	public final LayoutContext panel = this;

	/** The layout, under the name the grid reads the chart's settings through ({@code host.settings.getOptions()}). */
	public final LayoutContext host = this;

	/** The layout, as the holder of the chart's settings ({@link #getOptions()}). */
	public final LayoutContext settings = this;

	/** The transform from the chart's local coordinates to the desktop's: it changes the rectangle in place. */
	public final UnaryOperator<Rectangle> transform = new UnaryOperator<Rectangle>() {
		@Override
		public Rectangle apply(Rectangle r) {
			chart.toGlobalInPlace(r);
			return r;
		}
	};

	private Axis axis;

	protected LayoutContext(ChartView chart, boolean vertical) {
		this.chart = chart;
		this.view = chart;
		this.model = chart;
		this.context = chart;
		this.parent = chart;
		this.vertical = vertical;
	}

	/** The settings of the chart. */
	public SharedView settings() {
		return chart.getModel();
	}

	/** The settings of the chart, as {@link #settings()}. */
	public SharedView getOptions() {
		return settings();
	}

	/** The length of the axis, in pixels. */
	protected abstract int getLength();

	/** The first level of the axis chain, built on first use; null while nothing is laid out along the axis. */
	public Axis getAxis() {
		if (axis == null && !children.isEmpty()) {
			axis = createAxis(null, 0, null, new Span2(0, getLength()));
		}
		return axis;
	}

	/** Drops the axis chain, to be built again from the current boxes. */
	public void reset() {
		axis = null;
	}

	/**
	 * Creates the axis level below a node: the items of the level's bar, or a single item when the level
	 * has no bar.
	 */
	public Axis createAxis(ChainNode parent, int level, Attribute2 unit, Span2 span) {
		LayoutBox box = level < children.size() ? children.get(level) : null;
		if (box instanceof ChartBar) {
			return new IndexedSeries(this, parent, unit, span, level, (ChartBar) box);
		}
		return new SingleValueRow(this, parent, unit, span, level);
	}
}
