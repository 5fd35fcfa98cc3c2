/*
 * Paints one chart element in a given paint pass. `paint` goes through `paintWhenShapeSet`, which
 * skips unset or unwanted elements and builds a `RenderState` from the element's selection, hover
 * target, visibility and measures. `render` then works on a copy of the graphics. It picks the
 * base colour, passes the fill through four paint hooks and the line through two, turns the line
 * into three border paints, and calls the five shape hooks in a fixed order. The fields `state`,
 * `color`, `fallbackColor` and `currentColor` carry values between the template and the subclass
 * hooks.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;
import com.quarelia.ColorStyle;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntRectangle;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * Paints one chart element (its owner) in the passes its pane paints. {@link #paint} is the template: it asks the
 * element's paints through the paint hooks, then hands them to the shape hooks in turn. Each hook paints nothing or
 * returns the paint it is given unless a renderer overrides it.
 */
public abstract class ItemRenderer {

	protected final ChartHit element;
	protected final Attribute2 unit;
	/**
	 * Null until the first paint that passes the guards; `paintWhenShapeSet` and `render` replace
	 * it, and the colour update helpers read it.
	 */
	protected RenderState state;
	/**
	 * `render` uses this colour when the state is disabled and `currentColor` otherwise;
	 * `updateFallbackColor` and `updateCurrentColor` reassign the two.
	 */
	protected Color fallbackColor = ColorStyle.defaultColor;
	protected Color currentColor = ColorStyle.plainColor;
	/** The colour that the element was last painted in; null until it is painted. */
	public Color color;
	/**
	 * Only the life-cycle methods change this flag, and among the methods here only `isAttached`
	 * reads it.
	 */
	private boolean attached;

	protected ItemRenderer(ChartHit element) {
		// The element must not be null, because its unit is read here before the other constructor
		// stores it.
		this(element, element.getUnit());
	}

	protected ItemRenderer(ChartHit element, Attribute2 unit) {
		this.element = element;
		this.unit = unit;
	}

	///////////// Life cycle

	public void attach() {
		attached = true;
	}

	public void detach() {
		attached = false;
	}

	public void onAttached() {
		// `onAttached` and `reset` both go through `attach`, and `onDetached` and `release`
		// through `detach`, so overriding those two changes all six.
		attach();
	}

	public void onDetached() {
		detach();
	}

	public void reset() {
		attach();
	}

	public void release() {
		detach();
	}

	public boolean isAttached() {
		return attached;
	}

	///////////// Template

	public void paint(PaintPass pass, Graphics2D g, Rectangle bounds, Rectangle clip) {
		paintWhenShapeSet(pass, g, bounds, clip);
	}

	public void paintWhenShapeSet(PaintPass pass, Graphics2D g, Rectangle bounds, Rectangle clip) {
		// Returning here leaves `state` as it was after the previous paint.
		if (isUnset() || !shouldPaint())
			return;
		// By default both flags are false, so an element counts as selected only in a renderer
		// that enables one of them.
		boolean selected = (isSelectable() || supportsSelection()) && element.fillStyle.isSelected();
		boolean hovered = isInteractive() && element.strokeStyle.hasResolvedTarget();
		// The element is treated as disabled when `element.visibility.size()` is false.
		state = new RenderState(pass, getOptions(), element.bounds, selected, !element.visibility.size(), hovered);
		render(state, g, bounds, clip);
	}

	public void render(RenderState context, Graphics2D g, Rectangle bounds, Rectangle clip) {
		// A caller may pass a prepared context straight to `render`; it becomes the renderer's
		// state for the hooks to read.
		this.state = context;
		// Clip, stroke, composite and hints are set on a copy, so they do not leak into the pane's
		// later passes; the copy is disposed in the finally block.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (isClipped() && clip != null)
				g2.clip(clip);
			// Each default below is applied only when the matching hook does not claim it; note
			// that antialiasing is switched off by `hasCustomShapePaint`, not by a stroke or
			// composite flag.
			if (!hasCustomStroke())
				g2.setStroke(new BasicStroke(1.0f));
			if (!hasCustomComposite() && (isOpaque() || isOpaqueCell()))
				g2.setComposite(AlphaComposite.SrcOver);
			if (!hasCustomShapePaint())
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			boolean active = context.selected.isOn();
			boolean hovered = context.hovered.isOn();
			// A disabled state paints in `fallbackColor`, any other state in `currentColor`;
			// `color` records the choice for callers.
			Color base = context.disabled.isOn() ? fallbackColor : currentColor;
			color = base;
			Shape shape = element.getShape();
			// When the element has no shape, the plain base colour is used instead of a shape
			// paint.
			Paint basePaint = shape != null ? element.paintFor(shape, base) : base;
			int index = element.depth;

			// Each hook gets the previous hook's result; with no overrides, the fill stays equal
			// to `basePaint`.
			Paint fill = getItemPaint(g2, index, basePaint);
			fill = createPaint(g2, index, fill);
			fill = paintHandle(g2, index, fill);
			fill = createFillPaint(g2, index, fill);

			// The line starts from the accent colour and passes through two hooks.
			Paint line = segmentPaint(g2, index, ColorStyle.accentColor);
			line = getOutlinePaint(g2, index, line);
			Paint[] lines = null;
			// A `Color` line becomes three border paints, darkened when active; any other non-null
			// paint is repeated three times; a null line leaves `lines` null, so the shape hooks
			// get no outline.
			if (line instanceof Color)
				lines = createBorderPaints((Color) line, fill, active);
			else if (line != null)
				lines = new Paint[] { line, line, line };

			// `paintShape` gets a null fill when `drawsFill` is false and null lines when
			// `drawsOuterLine` is false; its last argument is true for custom-painted or
			// label-painted renderers.
			paintShape(g2, bounds, clip, drawsFill() ? fill : null, drawsOuterLine() ? lines : null, active, hovered,
					isCustomPainted() || isLabelPainted());
			// `drawsEdges` is false by default, so the border hook runs only in renderers that
			// enable it.
			if (drawsEdges())
				paintBorder(g2, bounds, clip, fill, lines, active, hovered, element.context.isInteractive());
			paintItem(g2, bounds, clip, fill, lines, element.isHorizontal(), isStaticSpokes(), hovered);
			paintPath(g2, bounds, clip, fill, lines, isCached(), isLabelPainted(), isDrawable());
			// The `outlines` argument is true exactly when border paints exist, and the
			// `antialias` argument is true unless the layout is fixed.
			fillAndOutline(g2, bounds, clip, fill, lines, lines != null, !isLayoutFixed(), isRepaintable());
		} finally {
			g2.dispose();
		}
	}

	///////////// Shape hooks

	protected void paintShape(Graphics2D g, Rectangle bounds, Rectangle clip, Paint fillPaint, Paint[] linePaints,
			boolean selected, boolean hovered, boolean active) {
	}

	protected void paintBorder(Graphics2D g, Rectangle bounds, Rectangle clip, Paint fillPaint, Paint[] linePaints,
			boolean highlighted, boolean hovered, boolean active) {
	}

	protected void paintItem(Graphics2D g, Rectangle bounds, Rectangle clip, Paint fillPaint, Paint[] linePaints,
			boolean horizontal, boolean fixed, boolean hovered) {
	}

	protected void paintPath(Graphics2D g, Rectangle bounds, Rectangle clip, Paint fillPaint, Paint[] linePaints,
			boolean cached, boolean labels, boolean shapes) {
	}

	protected void fillAndOutline(Graphics2D g, Rectangle bounds, Rectangle clip, Paint fillPaint, Paint[] linePaints,
			boolean outlines, boolean antialias, boolean normalise) {
	}

	///////////// Paint hooks

	protected Paint getItemPaint(Graphics2D g, int index, Paint paint) {
		return paint;
	}

	protected Paint createPaint(Graphics2D g, int index, Paint paint) {
		return paint;
	}

	protected Paint paintHandle(Graphics2D g, int index, Paint paint) {
		return paint;
	}

	protected Paint createFillPaint(Graphics2D g, int index, Paint paint) {
		return paint;
	}

	protected Paint segmentPaint(Graphics2D g, int index, Paint paint) {
		return paint;
	}

	protected Paint getOutlinePaint(Graphics2D g, int index, Paint paint) {
		return paint;
	}

	protected Paint createBorderPaint(Color colour, boolean active) {
		// An inactive border keeps the colour unchanged; an active one is darkened with factor 0.7
		// through `darken`.
		return active ? darken(colour, true) : colour;
	}

	protected Paint[] createBorderPaints(Color colour, Paint fillPaint, boolean active) {
		// The same paint object fills all three border slots.
		Paint paint = createBorderPaint(colour, active);
		return new Paint[] { paint, paint, paint };
	}

	/** The paint of an item centred on {@code centre}; a plain paint is the same at any size. */
	protected Paint createItemPaint(Graphics2D g, int index, Point centre, Paint paint, Dimension size) {
		return paint;
	}

	protected Paint createPaint(Graphics2D g, int index, Point centre, Paint paint, Dimension size) {
		// All three centred overloads fall back to `createItemPaint`, so one override of it covers
		// them all.
		return createItemPaint(g, index, centre, paint, size);
	}

	protected Paint paintHandle(Graphics2D g, int index, Point centre, Paint paint, Dimension size) {
		return createItemPaint(g, index, centre, paint, size);
	}

	protected Paint createFillPaint(Graphics2D g, int index, double width, Paint paint, double height) {
		// The centre and size are truncated: for example, a width of 9.6 and a height of 5 give
		// centre (4,2) and size 9x5.
		return createItemPaint(g, index, new Point((int) (width / 2), (int) (height / 2)), paint,
				new Dimension((int) width, (int) height));
	}

	///////////// Flags

	protected boolean shouldPaint() {
		// With the defaults, every element that is not unset is painted.
		return isLargeEnough();
	}

	protected boolean isLargeEnough() {
		return true;
	}

	protected boolean isUnset() {
		return false;
	}

	protected boolean hasCustomShapePaint() {
		return false;
	}

	protected boolean hasCustomStroke() {
		return false;
	}

	protected boolean hasCustomComposite() {
		return false;
	}

	protected boolean drawsEdges() {
		return false;
	}

	protected boolean drawsOuterLine() {
		return true;
	}

	protected boolean drawsFill() {
		return true;
	}

	protected boolean isOpaque() {
		return false;
	}

	protected boolean isOpaqueCell() {
		return false;
	}

	protected boolean isCustomPainted() {
		return false;
	}

	protected boolean isLabelPainted() {
		return false;
	}

	protected boolean isClipped() {
		return false;
	}

	protected boolean isCached() {
		return false;
	}

	protected boolean isInteractive() {
		return false;
	}

	protected boolean isRepaintable() {
		return false;
	}

	protected boolean isSelectable() {
		return false;
	}

	protected boolean supportsSelection() {
		return false;
	}

	protected boolean isDrawable() {
		return false;
	}

	protected boolean isStaticSpokes() {
		return false;
	}

	protected boolean isLayoutFixed() {
		return false;
	}

	///////////// Element

	public ChartHit getElement() {
		return element;
	}

	protected Attribute2 getNode() {
		return unit;
	}

	protected Attribute2 getItem() {
		return unit;
	}

	protected BaseDataItem getSource() {
		return element.getDataSource();
	}

	protected SharedView getOptions() {
		return element.getMeasures();
	}

	protected SharedView getStyle() {
		return element.getMeasures();
	}

	protected SharedView getDisplay() {
		return element.getMeasures();
	}

	protected boolean isHorizontal() {
		return element.isHorizontal();
	}

	///////////// Helpers

	protected Rectangle cellBounds(IntRectangle cell) {
		// A null cell yields an empty rectangle at the origin.
		return cell == null ? new Rectangle() : new Rectangle(cell.x, cell.y, cell.width, cell.height);
	}

	/** A rectangle in the element's own space, moved to the space of its pane. */
	protected Rectangle toGlobal(Rectangle local) {
		IntRectangle b = element.bounds;
		// Without bounds, the rectangle is copied unmoved; with bounds at (100,50), a local
		// rectangle (2,3,10,4) becomes (102,53,10,4).
		return b == null ? new Rectangle(local) : new Rectangle(local.x + b.x, local.y + b.y, local.width, local.height);
	}

	protected Point toGlobal(Point local) {
		IntRectangle b = element.bounds;
		return b == null ? new Point(local) : new Point(local.x + b.x, local.y + b.y);
	}

	protected void updateFallbackColor() {
		// With no state yet, the plain colour is chosen.
		fallbackColor = state != null && state.disabled.isOn() ? ColorStyle.defaultColor : ColorStyle.plainColor;
	}

	protected void updateCurrentColor() {
		currentColor = state != null && state.selected.isOn() ? ColorStyle.accentColor : ColorStyle.plainColor;
	}

	protected Color lighten(Color colour, boolean active) {
		// The colour is mixed towards white by 0.4 when active and by 0.25 otherwise.
		return ColorUtil.interpolate(colour, Color.WHITE, active ? 0.4f : 0.25f);
	}

	protected Color darken(Color colour, boolean active) {
		return ColorUtil.darken(colour, active ? 0.7f : 0.85f);
	}

	/** Draws the left edge of {@code r}, leaving out its top and/or bottom pixel. */
	protected void drawLeftEdge(Graphics2D g, IntRectangle r, boolean skipStart, boolean skipEnd, Paint paint) {
		Rectangle t = toGlobal(new Rectangle(r.x, r.y, r.width, r.height));
		// The line runs from the top pixel to the bottom pixel, inclusive: for a height of 10 it
		// covers y 0 to 9, and skipping both ends leaves y 1 to 8.
		drawLine(g, paint, t.x, t.y + (skipStart ? 1 : 0), t.x, t.y + t.height - 1 - (skipEnd ? 1 : 0));
	}

	protected void drawRightEdge(Graphics2D g, IntRectangle r, boolean skipStart, boolean skipEnd, Paint paint) {
		Rectangle t = toGlobal(new Rectangle(r.x, r.y, r.width, r.height));
		// The right edge is the last column, so it sits at `width - 1` from the left.
		int x = t.x + t.width - 1;
		drawLine(g, paint, x, t.y + (skipStart ? 1 : 0), x, t.y + t.height - 1 - (skipEnd ? 1 : 0));
	}

	protected void drawTopEdge(Graphics2D g, IntRectangle r, boolean skipStart, boolean skipEnd, Paint paint) {
		Rectangle t = toGlobal(new Rectangle(r.x, r.y, r.width, r.height));
		drawLine(g, paint, t.x + (skipStart ? 1 : 0), t.y, t.x + t.width - 1 - (skipEnd ? 1 : 0), t.y);
	}

	protected void drawBottomEdge(Graphics2D g, IntRectangle r, boolean skipStart, boolean skipEnd, Paint paint) {
		Rectangle t = toGlobal(new Rectangle(r.x, r.y, r.width, r.height));
		int y = t.y + t.height - 1;
		drawLine(g, paint, t.x + (skipStart ? 1 : 0), y, t.x + t.width - 1 - (skipEnd ? 1 : 0), y);
	}

	/** Fills the corner pixels of {@code r} that are asked for. */
	protected void drawCorners(Graphics2D g, IntRectangle r, boolean topLeft, boolean topRight, boolean bottomRight,
			boolean bottomLeft, Paint paint) {
		// A null paint draws nothing, as in `drawLine`.
		if (paint == null)
			return;
		Rectangle t = toGlobal(new Rectangle(r.x, r.y, r.width, r.height));
		g.setPaint(paint);
		// `right` and `bottom` are the last pixel column and row, inside the rectangle.
		int right = t.x + t.width - 1;
		int bottom = t.y + t.height - 1;
		if (topLeft)
			g.fillRect(t.x, t.y, 1, 1);
		if (topRight)
			g.fillRect(right, t.y, 1, 1);
		if (bottomRight)
			g.fillRect(right, bottom, 1, 1);
		if (bottomLeft)
			g.fillRect(t.x, bottom, 1, 1);
	}

	private static void drawLine(Graphics2D g, Paint paint, int x1, int y1, int x2, int y2) {
		if (paint == null)
			return;
		g.setPaint(paint);
		g.drawLine(x1, y1, x2, y2);
	}
}
