/*
 * Draws a stepped column chart. layoutAt sets a baseline from the rows' bounds. createImage then
 * adds, for each value, a filled rectangle from the baseline, a bottom line, an optional top line
 * and a vertical connector back to the previous column's edge. It keeps that edge in lastY, so
 * createImage must be called in row order after layoutAt. prepareLayout adds dashed vertical
 * dividers unless the panel is in a small mode. getAxes walks the layer's hit items to build start
 * and end labels for runs of boundary items.
 */
package com.quarelia.standardviews;

import com.quarelia.ArcGeometry;
import com.quarelia.util.ThemeColor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.border.Border;

public class DividerLineView extends AbstractItemLayer implements SizeConstants, SizeProvider {
	/**
	 * One pixel wide, dashed 2 pixels on and 2 off.
	 */
	private static final Stroke dashStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 2f, 2f }, 2f);
	private int baseline;
	int markerOffset;
	/**
	 * Y of the previous column's drawn edge; the next column's left line is drawn up or down to
	 * it.
	 */
	private double lastY;


	@Override
	public int getSeriesIndex(int row) {
		return row;
	}

	@Override
	public int countSeriesIn(Rectangle shape) {
		return shape.width;
	}

	@Override
	public int countPointsIn(Rectangle shape) {
		return shape.height;
	}

	@Override
	public void layoutAt(Dimension size, int arcSize, ItemSelection ss, boolean freezePaging) {
		super.layoutAt(size, arcSize, ss, freezePaging);
		AbstractRowSet rows = ss.getParent();
		double upperBound = rows.getUpperBound();
		double lowerBound = rows.getLowerBound();
		// lastY starts at the baseline, so the first column's connector begins there.
		baseline = scaleValue(upperBound, lowerBound, size.height);
		this.lastY = baseline;
	}

	@Override
	public Object createImage(Dimension size, int arcSize, int rowIndex, double left, WeightedValue weightedValue, ItemSelection ss, boolean instant, boolean hover, boolean dim, Color weight) {
		boolean include = isNotFlagged();
		AbstractRowSet rows = ss.getParent();

		// Y offset
		int height;
		int offsetY;
		int offsetX = 0;
		offsets: {
			// A hidden value fills the whole height from the top. Unless the flag is set, the
			// block is left here and the scaled height below is not used.
			if (weightedValue.isHidden()) {
				height = size.height;
				offsetY = 0;
				offsetX = height - baseline;
				if (!include) {
					break offsets;
				}
			}

			// With more than one item the height is scaled between the rows' bounds. A single item
			// is drawn at ±2/3 of the height, or 0 with the baseline moved to the middle; for
			// height 90, a positive value gives 60.
			if (arcSize > 1) {
				height = computeOffset(weightedValue.getValue(), rows.getUpperBound(), rows.getLowerBound(), size.height);
			} else if (weightedValue.getValue() < 0) {
				height = -2 * size.height / 3;
			}
			else if (weightedValue.getValue() > 0) {
				height = 2 * size.height / 3;
			}
			else {
				height = 0;
				baseline = size.height / 2;
			}
			// With the flag set, every column collapses to height 0 on a centred baseline.
			if (include) {
				height = 0;
				baseline = size.height / 2;
			}

			// Negative heights hang down from the baseline, and positive ones rise above it;
			// baseline 50 with height 30 gives y 20, and height -30 gives y 50 with a rectangle 30
			// high.
			offsetY = baseline - (height < 0 ? 0 : height);
		}
		// The x position comes from left and the width from the weight; the rectangle height is
		// always non-negative.
		Rectangle2D shape = new Rectangle2D.Float((float) left, offsetY, (float) weightedValue.getWeight(), Math.abs(height));
		
		// Line and fill colour
		PaintCache fill;
		SolidColourPaint tint;
		// Only instant mode uses the selection's paint and a tint taken from its colour. The flag,
		// or non-instant mode, switches both to grey.
		if (instant) {
			fill = getSelection().paintFor( weightedValue.getDescriptor(), new Point(0, baseline + offsetX), shape, hover, weight);
			tint = SolidColourPaint.of(getSelection().colourFor( weightedValue.getDescriptor()).colorFor(0.555555556f));
			
			if (include) {
				fill = SolidColourPaint.LIGHT_GRAY;
				tint = SolidColourPaint.GRADIENT_GREY;
			}
		} else {
			fill = SolidColourPaint.LIGHT_GRAY;
			tint = SolidColourPaint.GRADIENT_GREY;
		}
		
		
		// Fill column
		Rectangle2D.Float frame = new Rectangle2D.Float((float)shape.getX(), 0, (float)shape.getWidth(), size.height);
		append(new ShapePainter( shape, frame, fill, true, true, true, weightedValue.getDescriptor()));

		// Bottom line
		append(new ShapePainter(createLine(shape.getX(), shape.getY() + shape.getHeight(), shape.getX() + shape.getWidth(), shape.getY() + shape.getHeight()), tint, false, false, false, null));

		// Side and top lines
		if (!weightedValue.isHidden()) {

			// Top line for non-zero height
			if (height != 0) {
				append(new ShapePainter(createLine(shape.getX(), shape.getY(), shape.getX() + shape.getWidth(), shape.getY()), tint, false, false, false, null));
			}

			// The connector joins at the edge that lies away from the baseline: the bottom for
			// negative heights, the top otherwise.
			double yy = height < 0 ? shape.getY() + shape.getHeight() : shape.getY();

			// Left vertical line
			append(new ShapePainter(createLine(shape.getX(), yy, shape.getX(), lastY), tint, false, false, false, null));

			// Right vertical line
			if (rowIndex == arcSize - 1) {
				append(new ShapePainter(createLine(shape.getX() + shape.getWidth() - 1, yy, shape.getX() + shape.getWidth() - 1, size.height), tint, false,
					false, false, null));
			}
			// Hidden values leave lastY unchanged, so the next visible column connects to the last
			// visible one.
			lastY = yy;
		}

		return null;

	}

	private Line2D.Float createLine(final double x1, final double y1, final double x2, final double y2) {
		return new Line2D.Float((float) x1, (float) y1, (float) x2, (float) y2);
	}

	private void paintDividers(Dimension size) {
		boolean flagSet = isNotFlagged();
		ThemeColor gaugeColor = getSelection().getDefaultColor();
		final int n = ViewMetrics.countElements(getSelection());
		// Dividers go between elements only, at x = 1 to n - 2, so fewer than three elements give
		// none. The loop stops after the first divider unless the flag is set.
		for (int x = 1; x < n - 1; x++) {
			float pos = (float) DividerLabelRenderer.interpolate(getSelection().getLayoutResult().getScale(), x, n, size.width);
			Color color = gaugeColor.colorFor(.644444443f);
			final ShapePainter line = new ShapePainter(new Line2D.Float(pos, 0, pos, (float) size.getHeight()), SolidColourPaint.of(color), dashStroke, false, false, false, null);
			append(line);
			// Only continues past the first divider while the flag is set
			if (!flagSet) { 
				break;
			}
		}
	}

	@Override
	public void prepareLayout(Dimension size, int arcSize, ItemSelection ss) {
		super.prepareLayout(size, arcSize, ss);
		PanelLayout layoutManager = getSelection().getMode();
		// The two small modes get no dividers.
		if (layoutManager == PanelLayout.STANDARD_SMALL_ALT || layoutManager == PanelLayout.STANDARD_SMALL) {
			return;
		}
		paintDividers(size);
		if (layoutManager == PanelLayout.WIDE_LARGE) {
			return;
		}
	}

	@Override
	public Dimension computeSize(int width1, int width2, int cellHeight) {
		// Asks for unbounded width and no fixed height.
		return new Dimension(Integer.MAX_VALUE, 0);
	}

	@Override
	protected boolean intersects2(Shape pD, Shape pS) {
		return ((Rectangle2D) pD).intersects((Rectangle2D) pS);
	}

	@Override
	protected Shape transformShape(Shape shape, int dx, int dy) {
		final Rectangle pSrc = (Rectangle) shape;
		final Rectangle2D.Float pDst = new Rectangle2D.Float((float) pSrc.getX() - dx, (float) pSrc.getY() - dy, (float) pSrc.getWidth(), (float) pSrc.getHeight());
		return pDst;
	}

	@Override
	public boolean supportsType(Class type) {
		return type == ScaleConverter.class || type == LogScaleWrapper.class;
	}

	@Override
	public boolean isMultiSelect() {
		return true;
	}

	@Override
	public Rectangle getLabelBounds(Rectangle bounds, Object label) {
		EdgeHandle axisHandle = ((EdgeHandle) label);
		// Changes the bounds passed in, removing the handle's height plus the 10-pixel gap.
		bounds.height -= axisHandle.bounds.height + labelGap;
		return bounds;
	}

	@Override
	public Object getItemAt(Rectangle bounds) {
		Rectangle footer = new Rectangle(bounds);
		// For bounds y = 0 and height 200, the footer strip is y 185, height 15, and the handle's
		// last argument is 200 - 25 = 175.
		footer.y += footer.height - ROW_HEIGHT;
		footer.height = ROW_HEIGHT;
		return new EdgeHandle(0, footer, bounds.y + bounds.height - footerHeight);
	}

	@Override
	public LabelRenderer getRenderer() {
		return new DividerLabelRenderer( getSelection() );
	}

	@Override
	public Border getBorder() {
		return bottomGapBorder;
	}
	
	
	private static final int ROW_HEIGHT = 15;
	@Override
	public boolean isInteractive() {
		return true;
	}
	

	private static final int labelGap = 10;
	/**
	 * 25 pixels, one label row plus the gap.
	 */
	private static final int footerHeight = ROW_HEIGHT + labelGap;


	/**
	 * A run of boundary items starts with a label at its first item's x. When a non-boundary item
	 * follows, the run gets an end label at the previous item's right edge. A run still open after
	 * the last item is closed after the loop. With the flag set, only the first item is examined.
	 */
	@Override
	public ToggleItem[] getAxes() {
		List<ToggleItem> out = new ArrayList<ToggleItem>();
		boolean include = isNotFlagged();
		AnchoredLabel range = null;
		boolean isRanged = false;
		Measure2 descMin = null;
		int function = 0; 
		for (Iterator it = hitIterator(); it.hasNext();) {
			LayerItem layerItem = (LayerItem) it.next();
			Rectangle2D item = layerItem.getBounds();
			
			// Start label
			if (layerItem.isBoundary() && !isRanged) {
				descMin = layerItem.getMeasure();
				// The start label also records the descriptor that later labels are built from.
				range = new AnchoredLabel(getSelection(), descMin.getOwner().labelFor(descMin), ToggleItem.debugMode, (int) item.getX());
				out.add(range);
			}
			
			// End label
			if ((isRanged && (!layerItem.isBoundary()))) {
				// The end label is anchored to the run's start label and to the right edge of the
				// previous item.
				out.add(new AnchoredLabel(getSelection(), descMin.getOwner().labelAfter( descMin ), range, function));
			}
			
			// Update
			descMin = layerItem.getMeasure();
			// The right edge of this item, which the next item's end label uses.
			function = (int) (item.getX() + item.getWidth());
			isRanged = layerItem.isBoundary();
			if (include) {
				break;
			}
		}
		if (isRanged) {
			out.add(new AnchoredLabel(getSelection(), descMin, range, function));
		}
		return out.toArray(new ToggleItem[out.size()]);
	}

    @Override
    public Shape computeShape(Point offset, Point pos, Rectangle area) {
        // The item shape is worked out by ArcGeometry.clipRect from the offset, position and area.
        return ArcGeometry.clipRect(offset, pos, area);
    }

	
}
