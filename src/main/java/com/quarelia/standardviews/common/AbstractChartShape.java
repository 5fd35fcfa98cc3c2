/*
 * Builds, paints and hit-tests one series line of a line chart. The chart-coordinate path is
 * simplified through the chart's root transform into a screen shape with padded bounds, plus an
 * optional text label placed where the shape crosses the chart bounds. computeShape (via refresh)
 * must run before paint, hitTest or intersects, which read shape and bounds; paint lays out a
 * missing label on demand. layoutLabel, hitTest and intersects reuse the chart's shared scratch
 * line and coordinate array. Subclasses supply isHighlighted and may override showLabel,
 * buildShape and paintOverlay.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AndExpression;
import com.quarelia.ChartSeries;
import com.quarelia.ColorStyle;
import com.quarelia.RowFilter;
import com.quarelia.TextLabel2;
import com.quarelia.util.Palette;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.SimplifiedPath;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.LineClipper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

public abstract class AbstractChartShape implements SeriesLine {

	private final AbstractLineChart chart;
	/**
	 * Passed to restrictTo in createLegendEntry, limiting the legend expression to these rows.
	 */
	protected BitSet selection;

	public AbstractChartShape(AbstractLineChart chart) {
		this.chart = chart;
	}

	protected AbstractLineChart getChart() {
		return chart;
	}

	/**
	 * Chart-coordinate source for computeShape, createPath and exact hit tests.
	 */
	public GeneralPath path;
	/**
	 * Screen-space shape set by computeShape; null until it has run.
	 */
	Shape shape;
	/**
	 * The shape's bounds grown by lineSize on every side; paint, hitTest and intersects use it to
	 * reject early.
	 */
	Rectangle2D.Float bounds;
	String[] labels;

	AbstractCachedBitSet[] legendEntries;

	Color fillColor;
	Color strokeColor;

	/**
	 * Placed label rectangle in screen coordinates; null means no label is shown.
	 */
	Rectangle labelBounds;
	TextLabel2 labelBox;

	private static final String separator;
	static {
		separator = "".intern();
	}

	public BitSet getSelection() {
		return selection;
	}

	/** The series of this line: its path, each point located in the layout (as it stands where there is no layout). */
	public ChartSeries createPath(ChartLayout layout) {
		// With no path, the series carries a null path instead of failing.
		if (path == null) {
			return new ChartSeries(null);
		}
		if (layout == null) {
			return new ChartSeries(path);
		}
		GeneralPath located = new GeneralPath();
		Point2D.Float pt = new Point2D.Float();
		float[] coords = new float[6];
		for (PathIterator pi = path.getPathIterator(null); !pi.isDone(); pi.next()) {
			int segmentType = pi.currentSegment(coords);
			if (segmentType == PathIterator.SEG_CLOSE) {
				located.closePath();
				continue;
			}
			// the end point of the segment (curves are followed as straight segments)
			int end = segmentType == PathIterator.SEG_CUBICTO ? 4 : segmentType == PathIterator.SEG_QUADTO ? 2 : 0;
			pt.setLocation(coords[end], coords[end + 1]);
			// pt is read back after normalizePoint, so the layout adjusts it in place. For
			// example, a cubic segment ending at coords[4], coords[5] becomes one straight line to
			// that normalized end.
			layout.normalizePoint(pt);
			if (segmentType == PathIterator.SEG_MOVETO) {
				located.moveTo(pt.x, pt.y);
			} else {
				located.lineTo(pt.x, pt.y);
			}
		}
		return new ChartSeries(located);
	}

	/**
	 * Builds the label box only once; later calls return at once, so labels changed after the
	 * first layout do not change the text.
	 */
	void updateLabelText() {
		final int[] guard = AbstractLineChart.getGuard();
		if (labelBox != null) {
			return;
		}
		labelBox = new TextLabel2();
		labelBox.setOpaque(true);
		labelBox.setFractionalMetrics(true);
		labelBox.setUnlimitedLines(false);

		labelBox.setWrapping(true);

		StringBuilder sb = new StringBuilder();
		if (labels != null && labels.length != 0) {
			for (String label : labels) {
				// The separator is added only once the builder holds text, so empty leading labels
				// get no separator.
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(label);
				if (guard != null) {
					break;
				}
			}
		}
		labelBox.setText(sb.toString());
	}

	/** Builds the line's shape again, e.g. after the chart's bounds changed. */
	public void refresh() {
		computeShape();
	}

	protected void computeShape() {
		final int[] guard = AbstractLineChart.getGuard();
		// Reset first so buildShape starts fresh; buildShape must assign shape or the bounds step
		// below fails.
		shape = null;

		ArrayList points = new ArrayList(100);

		// The simplifier maps the path through the root transform and collects vertices into
		// points.
		SimplifiedPath simplifier = new SimplifiedPath(path, chart.root.transform, points);
		buildShape(simplifier, points);
		simplifier = null;

		// pad the bounds by the line width on every side
		bounds = ViewTransform.toRectangle2DFloat(shape.getBounds2D());
		// For example, lineSize 2 turns shape bounds (10, 20, 30×40) into (8, 18, 34×44).
		bounds.x -= chart.lineSize;
		bounds.y -= chart.lineSize;
		bounds.width += chart.lineSize * 2;
		bounds.height += chart.lineSize * 2;

		// Labels are placed only for inverted charts with group columns; otherwise labelBounds is
		// cleared below.
		if (chart.invert && chart.groupColumns != null && chart.groupColumns.length > 0) {
			layoutLabel();
			if (guard == null) {
				return;
			}
		}

		labelBounds = null;
	}

	/**
	 * Simplifies with a tolerance of 1 into a new working list; overrides must set shape.
	 */
	protected void buildShape(SimplifiedPath simplifier, ArrayList points) {
		shape = simplifier.simplify(1, points, new ArrayList(100));
	}

	void layoutLabel() {
		final int[] guard = AbstractLineChart.getGuard();

		updateLabelText();

		// Without chart bounds there is nowhere to place the label.
		Rectangle chartBounds = chart.getParent().getChartBounds();
		if (chartBounds == null) {
			labelBounds = null;
			return;
		}

		boolean chartBoundsIntersect = false;

		// x1, y1 carry the previous vertex, so each LINETO forms a segment from it; MOVETO only
		// updates the start.
		Line2D.Float chartLine = chart.scratchLine;
		{
			float[] coords = chart.coords;
			// stop at the first line segment that crosses the chart bounds
			for (PathIterator pi = shape.getPathIterator(null); !pi.isDone(); pi.next()) {
				int segmentType = pi.currentSegment(coords);
				float x = coords[0];
				float y = coords[1];
				if (segmentType == PathIterator.SEG_LINETO) {
					chartLine.x2 = x;
					chartLine.y2 = y;
					if (chartLine.intersects(chartBounds)) {
						chartBoundsIntersect = true;
						if (guard == null) {
							break;
						}
					}
				}
				chartLine.x1 = x;
				chartLine.y1 = y;
				if (guard != null) {
					break;
				}
			}
		}
		if (chartBoundsIntersect) {
			// The crossing segment is clipped to the chart bounds, and the label is anchored at
			// the clipped start point.
			Line2D.Float unpaddedLine = LineClipper.clip(chartLine, ViewTransform.toRectangle2DFloat((Rectangle2D) chartBounds));

			Dimension d = labelBox.getSizeFor(chartBounds.width, chartBounds.height);
			labelBounds = new Rectangle(d);
			labelBox.setSize(d.width, d.height);

			findfit: {
				// Filled areas centre the label on the shape's bounds: centre (100, 50) and a
				// 40×12 label give x 80, y 44.
				if (chart.isFillArea()) {
					Rectangle b = shape.getBounds();
					labelBounds.x = (int) (b.getCenterX() - d.width / 2D);
					labelBounds.y = (int) (b.getCenterY() - d.height / 2D);
					if (guard == null) {
						break findfit;
					}
				}
				boolean below = true;
				float labelX = unpaddedLine.x1;
				float labelY = unpaddedLine.y1;
				// When y grows from start to end, the label goes above the anchor instead of
				// below.
				if (unpaddedLine.y1 < unpaddedLine.y2) {
					below = false;
				}
				labelBounds.x = (int) labelX;
				labelBounds.y = (int) labelY;

				// In the left half the label sits to the right of the anchor; otherwise it is
				// shifted left by its width plus lineSize. For example, anchor x 300, width 60 and
				// lineSize 2 give x 238.
				if (labelX < chartBounds.x + chartBounds.width / 2) {
					labelBounds.x += chart.lineSize;
					if (guard != null) {
						labelBounds.x -= chart.lineSize + labelBounds.width;
					}
				} else {
					labelBounds.x -= chart.lineSize + labelBounds.width;
				}
				if (below) {
					labelBounds.y += chart.lineSize;
					if (guard != null) {
						labelBounds.y -= chart.lineSize + labelBox.getLineMetrics2().getAscent();
					}
				} else {
					labelBounds.y -= chart.lineSize + labelBox.getLineMetrics2().getAscent();
				}
			}
			// Keeps the label rectangle within the chart bounds after the offsets.
			ShapeGeometry.moveInside(labelBounds, chartBounds);
		} else {
			labelBounds = null;
		}
	}

	protected void paint(Graphics2D g_in, boolean wantAlpha, boolean drawLabel, boolean drawSelected, boolean whiteLabelText, float lineAlpha, float fillAlpha) {
		final int[] guard = AbstractLineChart.getGuard();

		// When drawing is suppressed, the line pass stops here, and the label pass stops at the
		// second check below, so nothing is painted.
		if (chart.model.isDrawingSuppressed()) {
			if (!wantAlpha) {
				return;
			}
		}

		{
			// Skips lines whose padded bounds miss the clip region.
			Rectangle clipBounds = g_in.getClipBounds();
			if (clipBounds != null && !clipBounds.intersects(bounds)) {
				return;
			}
		}
		Graphics2D g = g_in;

		Color fillColorCache = fillColor;
		Color strokeColorCache = strokeColor;
		BasicStroke strokeCache = chart.stroke;
		boolean shadow = false;
		BasicStroke selectedStroke = null;

		// Hovered lines are treated the same as selected ones.
		final boolean isSelected = chart.selectedLines.contains(this) || chart.hoverLines.contains(this);

		if (!wantAlpha) {
			Color borderColor = null;
			Color fillC_consider = null;
			// In grouped charts a selected line is drawn in the plain colour at full opacity, plus
			// a one-pixel shadow copy.
			if (chart.groupColumns != null && chart.groupColumns.length > 0) {
				if (isSelected) {
					strokeColorCache = ColorStyle.plainColor;
					lineAlpha = 1;
					if (fillColor != null && fillAlpha > 0) {
						fillColorCache = ColorStyle.plainColor;
					}
					shadow = true;
				}
			}
			// An accent underlay wider than the line is drawn first, so the ordinary line is
			// painted on top of it.
			if (drawSelected) {
				borderColor = ColorStyle.accentColor;
				lineAlpha = 1;
				if (fillColor != null && fillAlpha > 0) {
					fillC_consider = ColorStyle.accentColor;
				}
				selectedStroke = new BasicStroke(getStrokeWidth(isSelected), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
			} else if (showLabel()) {
				Paint pp = chart.model.getBackgroundPaint(null);
				if (pp instanceof Color) {
					Color specialColor = (Color) pp;
					if (ColorUtil.isVeryClose(specialColor, strokeColorCache)) {
						strokeColorCache = Color.lightGray;
					}
					if (ColorUtil.isVeryClose(specialColor, fillColorCache)) {
						fillColorCache = Color.lightGray;
					}
				}
			}

			if (selectedStroke != null) {
				// Where no accent colour was chosen, the border and fill are brightness-shifted
				// from the line's own colours.
				if (borderColor == null & strokeColorCache != null) {
					borderColor = ColorUtil.shiftBrightnessDefault(strokeColorCache);
				}
				if (fillC_consider == null & fillColorCache != null) {
					fillC_consider = ColorUtil.shiftBrightnessDefault(fillColorCache);
				}
				g.setStroke(selectedStroke);
				drawOutline(g, borderColor, fillC_consider, lineAlpha, fillAlpha, false);
				g.setColor(borderColor);
				paintOverlay(g);
			}
		}

		if (!wantAlpha) {
			// Highlighting overrides both the stroke and fill colours.
			if (isHighlighted()) {
				strokeColorCache = fillColorCache = Palette.highlightColor;
			}

			g.setStroke(strokeCache);
			drawOutline(g, strokeColorCache, fillColorCache, lineAlpha, fillAlpha, isSelected);
			g.setColor(strokeColorCache);
			if (selectedStroke == null) {
				paintOverlay(g);
			}
			if (shadow) {
				// The shadow is the same drawing moved one pixel down; the translation is undone
				// afterwards.
				g.translate(0, 1);
				drawOutline(g, strokeColorCache, fillColorCache, lineAlpha, fillAlpha, isSelected);
				g.setColor(strokeColorCache);
				if (selectedStroke == null) {
					paintOverlay(g);
				}
				g.translate(0, -1);
			}
		}

		if (chart.model.isDrawingSuppressed()) {
			return;
		}

		if (!wantAlpha || !drawLabel) {
			return;
		}

		if (labelBox == null || labelBounds == null) {
			// Layout can still leave labelBounds null when the line does not cross the chart
			// bounds.
			layoutLabel();
		}
		if (labelBox == null || labelBounds == null) {
			return;
		}

		// Label colours fall back to the stroke colour when there is no fill.
		if (fillColorCache == null) {
			fillColorCache = strokeColorCache;
		}

		findfit: {
			// Colour choice: highlighted lines get highlight text on a transparent background;
			// whiteLabelText gets white on the fill or accent colour; otherwise darker fill text
			// on translucent white (0x80 for filled areas, 0xC0 otherwise). When guard is null,
			// the first case that matches wins.
			if (isHighlighted()) {
				labelBox.setBackground(new Color(0xff, 0xff, 0xff, 0));
				labelBox.setForeground(Palette.highlightColor);
				if (guard == null) {
					break findfit;
				}
			}
			if (whiteLabelText) {
				labelBox.setBackground(drawSelected ? ColorStyle.accentColor : fillColorCache);
				labelBox.setForeground(Color.WHITE);
				if (guard == null) {
					break findfit;
				}
			}
			int midAlpha = chart.isFillArea() ? 0x80 : 0xC0;
			labelBox.setBackground(new Color(0xff, 0xff, 0xff, midAlpha));
			labelBox.setForeground(fillColorCache.darker());
		}

		// A child graphics clipped and translated to labelBounds; it is disposed right after
		// painting.
		Graphics2D g_label = (Graphics2D) g.create(labelBounds.x, labelBounds.y, labelBounds.width, labelBounds.height);
		labelBox.paint(g_label);
		g_label.dispose();
	}

	/**
	 * Only gates the background-contrast colour swap in paint.
	 */
	protected boolean showLabel() {
		return true;
	}

	/**
	 * Hook called after the outline, with the colour already set; the graphics still holds the
	 * selected stroke when an underlay was drawn.
	 */
	protected void paintOverlay(Graphics2D g) {
		// do nothing
	}

	private void drawOutline(Graphics2D g, Color strokeColor, Color fillColor, float lineAlpha, float fillAlpha, boolean isSelected) {
		final int[] guard = AbstractLineChart.getGuard();
		if (fillAlpha > 0 & fillColor != null) {
			// The requested alpha is scaled by the colour's own alpha: fillAlpha 0.5 with colour
			// alpha 128 passes about 0.25.
			g.setColor(ColorUtil.withAlpha(fillColor, fillAlpha * fillColor.getAlpha() / 255f));
			g.fill(shape);
		}

		// Selected lines get a thick plain-colour stroke with a white 5-on-5 dashed stroke over
		// it. The stroke is then restored, and the early return skips the ordinary coloured
		// stroke.
		if (isSelected) {
			float highlightLineSize = getHighlightWidth();
			Stroke oldStroke = g.getStroke();
			g.setStroke(new BasicStroke(highlightLineSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10));
			g.setColor(ColorStyle.plainColor);
			g.draw(shape);

			g.setColor(Color.WHITE);
			g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 5, 5 }, 0));
			g.draw(shape);

			g.setStroke(oldStroke);
			if (guard == null) {
				return;
			}
		}

		if (lineAlpha > 0 && strokeColor != null) {
			g.setColor(ColorUtil.withAlpha(strokeColor, lineAlpha * strokeColor.getAlpha() / 255f));
			g.draw(shape);
		}
	}

	/**
	 * When guard is null, lineSize 1 gives 4 unselected and 6 selected (max(1, 3) + 3).
	 */
	private float getStrokeWidth(boolean isSelected) {
		final int[] guard = AbstractLineChart.getGuard();
		float strokeWidth;
		if (isSelected) {
			strokeWidth = getHighlightWidth();
			if (guard != null) {
				strokeWidth = chart.lineSize;
			}
		} else {
			strokeWidth = chart.lineSize;
		}
		return strokeWidth + 3;
	}

	/**
	 * At least 3 pixels wide, however thin the line is.
	 */
	private float getHighlightWidth() {
		return Math.max(chart.lineSize, 3f);
	}

	/**
	 * Returns the squared pixel distance from the point to the nearest segment. In exact mode it
	 * instead tests containment in the chart-coordinate path: Float.MIN_VALUE inside,
	 * Float.MAX_VALUE outside.
	 */
	Float hitTest(Point localPoint, float pixelTolerance, boolean exact) {
		final int[] guard = AbstractLineChart.getGuard();

		Rectangle2D.Float bounds = getBounds(false);
		if (bounds == null) {
			return null;
		}
		// Points outside the bounds grown by pixelTolerance are rejected without walking the
		// shape.
		if (!bounds.contains(localPoint)) {
			if (localPoint.y < bounds.y - pixelTolerance || localPoint.y > bounds.y + bounds.height + pixelTolerance || localPoint.x < bounds.x - pixelTolerance || localPoint.x > bounds.x + bounds.width + pixelTolerance) {
				return null;
			}
		}

		if (exact) {
			Point2D.Float chartPoint = chart.root.toChartPoint(localPoint);
			if (path.contains(chartPoint)) {
				return Float.MIN_VALUE;
			}
			return Float.MAX_VALUE;
		}

		// Stays Float.MAX_VALUE when the shape has no line segments.
		float squaredDist = Float.MAX_VALUE;

		if (localPoint != null && shape != null) {
			float[] coords = chart.coords;
			Line2D.Float barLine = chart.scratchLine;
			for (PathIterator pi = shape.getPathIterator(null); !pi.isDone(); pi.next()) {
				int segmentType = pi.currentSegment(coords);
				float x = coords[0];
				float y = coords[1];
				if (segmentType == PathIterator.SEG_LINETO) {
					barLine.x2 = x;
					barLine.y2 = y;

					float currentSquaredDist = squaredDistanceToSegment(barLine.x1, barLine.y1, barLine.x2, barLine.y2, localPoint.x, localPoint.y);

					squaredDist = Math.min(squaredDist, currentSquaredDist);
				}
				barLine.x1 = x;
				barLine.y1 = y;
				if (guard != null) {
					break;
				}
			}
			return squaredDist;
		} else {
			return squaredDist;
		}
	}

	boolean intersects(Rectangle iBounds) {
		final int[] guard = AbstractLineChart.getGuard();

		if (shape == null || iBounds == null) {
			return false;
		}

		// A cheap bounds test before checking each segment.
		if (!bounds.intersects(iBounds)) {
			return false;
		}

		float[] coords = chart.coords;
		Line2D.Float barLine = chart.scratchLine;
		for (PathIterator pi = shape.getPathIterator(null); !pi.isDone(); pi.next()) {
			int segmentType = pi.currentSegment(coords);
			float x = coords[0];
			float y = coords[1];
			if (segmentType == PathIterator.SEG_LINETO) {
				barLine.x2 = x;
				barLine.y2 = y;

				if (barLine.intersects(iBounds)) {
					return true;
				}
			}
			barLine.x1 = x;
			barLine.y1 = y;
			if (guard != null) {
				break;
			}
		}

		return false;
	}

	protected abstract boolean isHighlighted();

	public AbstractCachedBitSet createLegendEntry(ChartLayout layout) {
		// Combines the layout filter, the selection filter and any of the legend entries, then
		// restricts the result to this line's selection rows.
		AndExpression out = new AndExpression();

		out.add(new RowFilter(layout.getData(), layout.getFilter()));

		out.add(new RowFilter(layout.getData(), layout.getSelectionFilter()));

		if (legendEntries != null) {
			out.addAnyOf(Arrays.asList(legendEntries));
		}

		out.restrictTo(layout.getData(), selection);
		return out;
	}

	Rectangle2D.Float getBounds(boolean includeLabel) {
		Rectangle2D.Float out = bounds;
		if (out == null) {
			return null;
		}
		if (includeLabel) {
			if (labelBox != null) {
				if (labelBounds != null) {
					// The union is written into the converted rectangle, not directly into the
					// bounds field.
					out = ViewTransform.toRectangle2DFloat(out);
					Rectangle.union(out, labelBounds, out);
				}
			}
		}
		return out;
	}

	/**
	 * Projects the point onto the segment. Before the start, the result is the squared distance to
	 * the start; past the end, to the end; otherwise the squared perpendicular distance. For
	 * segment (0,0)-(10,0) and point (4,3): the first dot is 40, the reflected vector is (6,-3)
	 * with dot 60, endDist = 3600/100 = 36, and the result is 36 + 9 − 36 = 9. Point (-2,1) gives
	 * dot −20, so the result is 4 + 1 = 5.
	 */
	private float squaredDistanceToSegment(float segX1, float segY1, float segX2, float segY2, float px, float py) {
		final int[] guard = AbstractLineChart.getGuard();
		float dx = segX2 - segX1;
		float dy = segY2 - segY1;
		float relX = px - segX1;
		float relY = py - segY1;
		float endDist;
		colorBlock: {
			// A zero-length segment also lands here (dot 0), giving the distance to its start.
			if (relX * dx + relY * dy <= 0) {
				endDist = 0;
				if (guard == null) {
					break colorBlock;
				}
			}
			// measure from the far end of the segment instead
			relX = dx - relX;
			relY = dy - relY;
			float dot = relX * dx + relY * dy;
			if (dot <= 0) {
				endDist = 0;
				if (guard != null) {
					endDist = dot * dot / (dx * dx + dy * dy);
				}
			} else {
				endDist = dot * dot / (dx * dx + dy * dy);
			}
		}
		float lineDist = relX * relX + relY * relY - endDist;
		// Float rounding can make the subtraction slightly negative.
		if (lineDist < 0) {
			lineDist = 0;
		}
		return lineDist;
	}
}
