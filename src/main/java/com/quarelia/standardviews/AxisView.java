/*
 * Draws the value axis overlay for one unit of a bar chart and converts between values and pixel
 * positions along it. The constructor fixes the value span from the plot's cached range. relayout
 * then derives the plot height and the zero-line offset from the layout metrics and insets, and
 * rebuilds the tick painters through updateLabels. It must run before valueToY, yToValue or paint,
 * because they read plotHeight, offsetY, axisBounds and painters. The axis is drawn on the
 * SELECTION_OVERLAY pass; on charts reflected in the origin the layer is painted a second time
 * mirrored about the zero line, and hit testing, child collection and getShape apply the same
 * mirror.
 */
package com.quarelia.standardviews;

import com.quarelia.TextLayoutSettings;
import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.GuideLines;
import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.standardviews.common.azalea.AxisSide;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.ColorSource;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.standardviews.common.azalea.SeriesSelector;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntRectangle;
import com.quarelia.util.LevelScale;
import com.quarelia.util.ShapeGeometry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AxisView extends OverlayLabelView {

	/**
	 * Five label fragments, filled once by the static block and read by index in buildLabelString
	 * and appendMeasure.
	 */
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = 11;
		int pos = -1;
		int key = 66;
		boolean secondPart = false;
		// Each pass XORs one chunk; the next chunk's length is read from the character after it,
		// and when the first data string is used up the loop moves to a second one with its own
		// key and first chunk length.
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 98;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 3;
						break;
					case 4:
						mask = 118;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 106;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			length = data.length();
			chunkLength = 6;
			pos = -1;
			key = 76;
			secondPart = true;
		}
		STRINGS = decoded;
	}

	/**
	 * Result is never negative. It is the unit's own index if set; else 0 when there is exactly
	 * one measure; else the first measure on an explicit left side (either variant); else the
	 * first on an explicit right side; else 0. Example: no unit index and measures resolving to
	 * right, left_2, left gives 1.
	 */
	public static int findStartMeasure(Attribute2 su, SharedView layout) {
		// Use the unit's own measure unless none is specified.
		int vm = su.getIndex();
		if (vm < 0) {
			if (layout.measures.measures.size() == 1) vm = 0;
		}

		if (vm < 0) {
			for (int i=0; i<layout.measures.measures.size(); i++) {
				AzaleaSingleMeasureOptions m = layout.measures.measures.get(i);
				AxisSide s = layout.resolveScale(m);
				if (s == AxisSide.EXPLICIT_LEFT || s == AxisSide.EXPLICIT_LEFT_2) {
					vm = i;
					break;
				}
			}
		}

		if (vm < 0) {
			for (int i=0; i<layout.measures.measures.size(); i++) {
				AzaleaSingleMeasureOptions m = layout.measures.measures.get(i);
				AxisSide s = layout.resolveScale(m);
				if (s == AxisSide.EXPLICIT_RIGHT || s == AxisSide.EXPLICIT_RIGHT_2) {
					vm = i;
					break;
				}
			}
		}

		// If we can't find a primary measure then make sure we select the first
		if (vm < 0) vm = 0;

		return vm;
	}

	public AxisView(AzaleaLayerRef ul, ColorSource color) {
		super(ul, color);

		// hidden is passed to isSelected and isPaintOriginOrDefault, so it decides whether the
		// origin bar is drawn and painted.
		this.hidden = !getPlot().isLine(getUnit());

		this.measureIndex = findStartMeasure(getUnit(), getMeasures());

		//
		// Compute our min and max values
		//
		BreakdownBarsView plot = getPlot();
		NumericRange2 range = plot.layoutRenderer.getCache(getUnit());
		// rawMin2 takes the cached range's maximum and rawMax2 its minimum; maxAbs is
		// Math.max(max, -min), so max 40 and min -60 give 60.
		double rawMin2 = range == null ? 0 : range.getMax().doubleValue();
		double rawMax2 = range == null ? 0 : range.getMin().doubleValue();
		double maxAbs = range == null ? 0 : Math.max(rawMin2, -rawMax2);
		// With no cached range or a zero extent the range is 0, so getPixelsPerUnit returns 0,
		// every value lands at the zero offset and yToValue returns 0.
		if (range == null || maxAbs == 0) {
			this.minValue = 0;
			this.maxValue = 0;
			this.range = 0;
			this.zeroRatio = 1;
		}
		else if (isRotated()) {
			this.minValue = -maxAbs;
			this.maxValue = maxAbs;
			this.zeroRatio = 0.5;
			this.range = maxAbs * 2;
		}
		else if (rawMax2 == 0) {
			this.minValue = 0;
			this.maxValue = rawMin2;
			this.zeroRatio = 1;
			this.range = rawMin2;
		}
		else if (rawMin2 == 0) {
			this.minValue = rawMax2;
			this.maxValue = 0;
			this.zeroRatio = 0;
			this.range = -rawMax2;
		}
		else {
			double min;
			double max;
			if (getMeasures().isHundredPercentBars()) {
				min = -maxAbs;
				max = maxAbs;
			}
			else if (getMeasures().hasMultipleScales() && getMeasures().isLevelCategoryActive()) {
				min = rawMax2;
				max = rawMin2;
				for (int i = 0; i < getMeasures().measures.measures.size(); i++) {
					ScalingPair scalingPair = plot.layoutRenderer.getRangeAt(i, getUnit());
					if (scalingPair != null) {
						NumericRange2 m = scalingPair.second;
						if (m != null) {
							int vm = i;
							double ratio = scalingPair.scaleRatio(vm, getMeasures());
							max = Math.max(ratio * m.getMax().doubleValue(), max);
							min = Math.min(ratio * m.getMin().doubleValue(), min);
						}
					}
				}
			}
			else {
				min = rawMax2;
				max = rawMin2;
			}
			this.minValue = min;
			this.maxValue = max;
			this.range = max - min;
			// zeroRatio is the share of the span above zero: min -20 and max 60 give range 80 and
			// zeroRatio 0.75.
			if (this.range == 0) this.zeroRatio = 0.5;
			else this.zeroRatio = max / this.range;
		}
		//
		maxAbsValue = Math.max(Math.abs(minValue), Math.abs(maxValue));

		// Width taken from the painter's gap; paintAxisSide reserves it for the scale name box at
		// the outer edge of the label area.
		this.tickAreaWidth = getPlot().painter.gapWidth;


		// Label text gets colour fragments only when ticks are shown and the scale labels are
		// colour coded.
		this.showTicks = getMeasures().isActiveViewColourByEnabled();
		this.showLabels = showTicks && getMeasures().isColourCodeScaleLabels();
	}

	final int tickAreaWidth;

	final boolean showTicks;
	final boolean showLabels;

	/**
	 * Casts the context to SplitView; its splitter supplies reservedSpace and labelSize, which
	 * relayout and computeOffsetY read.
	 */
	protected LabelLayout2 getMetrics() {
		return ((SplitView) context).splitter;
	}

	@Override
	public BreakdownBarsView getPlot() {
		return (BreakdownBarsView) super.getPlot();
	}

	// Fraction of the plot height above the zero line
	public final double zeroRatio;

	// Min to max scale
	public final double range;
	public final double minValue;
	public final double maxValue;
	public final double maxAbsValue;

	/**
	 * Both are set only by relayout and stay 0 before it.
	 */
	private int plotHeight;
	private float offsetY;

	/**
	 * Zero line in the view's co-ordinates: bounds.y plus the offset that computeOffsetY worked
	 * out.
	 */
	final public float getZeroY() {
		return bounds.y + getOffsetY();
	}

	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * While the origin bar is drawn, positive values start half a pixel above the offset and
	 * negative values half a pixel below, on either side of the bar.
	 */
	public float getAdjustedY(boolean top) {
		float y = getOffsetY();
		if (isSelected()) y += top ? -0.5 : 0.5;
		return y;
	}

	Rectangle axisBounds;
	Rectangle labelBounds;		// In global space
	Rectangle paintBounds;		// In global space

	/**
	 * Converts a value to a y position.
	 */
	final public float valueToY(double value) {
		// Example: plotHeight 200 and range 100 give 2 px per unit; with offset 150 and no origin
		// bar, value 10 maps to 130 and value -10 to 170.
		if (value == 0) return getOffsetY();
		double y = getAdjustedY(value > 0);
		double vy = Math.abs(value * getPixelsPerUnit());
		if (value > 0) y -= vy; else y += vy;
		return (float) y;
	}

	/**
	 * Inverse of valueToY: y 130 with offset 150 and 2 px per unit gives 10. Points inside the
	 * half-pixel band of the origin bar give 0.
	 */
	final public double yToValue(double y) {
		double pixelsPerUnit = getPixelsPerUnit();
		if (pixelsPerUnit == 0) return 0;
		float zy = getOffsetY();
		if (y == zy) return 0;
		boolean selected = isSelected();
		if (selected && y > zy - 0.5 && y < zy + 0.5) return 0;
		if (y < zy) {
			if (selected) zy -= 0.5;
			return Math.abs((zy - y) / pixelsPerUnit);
		}
		else {
			if (selected) zy += 0.5;
			return -Math.abs((zy - y) / pixelsPerUnit);
		}
	}

	/**
	 * Each of the four inset helpers shifts y by the bottom component's top inset, and leaves it
	 * unchanged when that component reports no insets.
	 */
	final public float removeInsetTop(float y) {
		Insets insets = context.getLayout().bottomComponent.getInnerInsets();
		if (insets != null) y -= insets.top;
		return y;
	}

	final public int removeInsetTop(int y) {
		Insets insets = context.getLayout().bottomComponent.getInnerInsets();
		if (insets != null) y -= insets.top;
		return y;
	}

	final public float addInsetTop(float y) {
		Insets insets = context.getLayout().bottomComponent.getInnerInsets();
		if (insets != null) y += insets.top;
		return y;
	}

	final public int addInsetTop(int y) {
		Insets insets = context.getLayout().bottomComponent.getInnerInsets();
		if (insets != null) y += insets.top;
		return y;
	}

	double getPixelsPerUnit() {
		return range == 0 ? 0 : plotHeight / range;
	}

	/**
	 * True only while paint draws the mirrored copy; isDirty reports it, and paintAxis then skips
	 * the axis side labels so they are painted once.
	 */
	private boolean mirrored = false;

	@Override
	public final boolean isDirty() {
		return mirrored;
	}

	@Override
	final public void paint(PaintPass pass, Graphics2D g, Rectangle hc, Rectangle bc, ItemFilter selection) {
		paintLayer(pass, g, hc, bc, selection);

		// The flip (translate, scale by -1, translate back) is its own inverse, so applying it
		// again afterwards restores the Graphics transform.
		if (!isRotated()) return;

		final float zy = getZeroY();
		final Rectangle b = getBounds9();
		// Horizontal charts flip vertically about zy + b.y; the others flip horizontally about
		// b.width - zy + b.x.
		if (isHorizontal()) {
			final float middle = zy + b.y;
			g.translate(0, middle);
			g.scale(1, -1);
			g.translate(0, -middle);
			mirrored = true;
			// The finally block clears mirrored even if painting throws, so later isDirty calls
			// stay false.
			try {
				paintLayer(pass, g, hc, bc, selection);
			}
			finally {
				mirrored = false;
			}
			g.translate(0, middle);
			g.scale(1, -1);
			g.translate(0, -middle);
		}
		else {
			final float middle = b.width - zy + b.x;
			g.translate(middle, 0);
			g.scale(-1, 1);
			g.translate(-middle, 0);
			mirrored = true;
			try {
				paintLayer(pass, g, hc, bc, selection);
			}
			finally {
				mirrored = false;
			}
			g.translate(middle, 0);
			g.scale(-1, 1);
			g.translate(-middle, 0);
		}
	}

	/**
	 * Other passes draw only the inherited layer; the axis is added on the SELECTION_OVERLAY pass.
	 */
	protected void paintLayer(PaintPass pass, Graphics2D g, Rectangle hc, Rectangle bc, ItemFilter selection) {
		super.paint(pass, g, hc, bc, selection);

		switch (pass) {
			case SELECTION_OVERLAY:
				paintAxis(g);
				break;
		}
	}

	/**
	 * Rebuilt by updateLabels on every relayout and null until then; painting reads it, so
	 * relayout must come first.
	 */
	private GuideLines<ComponentHost> painters = null;

	boolean highlighted;
	/**
	 * Drives the half-pixel offsets in getAdjustedY, yToValue and computeOffsetY and the one-pixel
	 * plot height cut in relayout.
	 */
	protected boolean isSelected() {
		return getMeasures().isIncludeZeroForced(hidden);
	}
	boolean hidden;
	/**
	 * Set from findStartMeasure in the constructor, so it is never negative.
	 */
	int measureIndex;

	/**
	 * Builds the tick painters for the current layout.
	 */
	private void updateLabels() {
		// highlighted follows the scale resolved for the start measure; paintAxis draws the axis
		// when it is set even without the origin bar.
		highlighted = getMeasures().resolveScale(getMeasures().measures.measures.get(measureIndex)).isHighlighted();

		boolean shared = getMeasures().isHundredPercentBars();
		boolean pcl = getMeasures().layout.isStacked();

		this.painters = new RadarAxisScale(this, !isHorizontal(), measureIndex, shared, pcl).newContext();

		// The clip is paintBounds grown by 3 px on each side.
		Rectangle c = new Rectangle(paintBounds);
		c.grow(3, 3);
		// Reflected charts keep only the unmirrored half: from the top down to the zero line when
		// zeroRatio >= 0.5, otherwise from the zero line down. Example: c.y 10, height 200, zy
		// 110.4 gives height 100.
		if (isRotated()) {
			c = toLocal(c);

			final float zy = getZeroY();

			if (zeroRatio >= 0.5) {
				c.height = Math.max(0, Math.min(c.height, (int)Math.floor(zy) - c.y));
			}
			else {
				c.height = c.y + c.height - (int)Math.ceil(zy);
				c.y = (int)Math.ceil(zy);
			}

			toGlobalInPlace(c);
		}

		this.painters.draw(c, null, null, getMeasures().isPaintOriginOrDefault(hidden));
	}

	protected boolean isRotated() {
		return getMeasures().isReflectedInOrigin();
	}

	// ---------------------------------------------------------------------------
	// Painting
	// ---------------------------------------------------------------------------

	private void paintAxis(Graphics2D g) {
		// Works on a copy of the Graphics, disposed at the end, so the antialiasing and stroke
		// hints do not reach later painting.
		if (isSelected() || highlighted) {
			// Paint the axis itself
			g = (Graphics2D) g.create();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);


			// Paint the tick labels
			paintPainters(g, ViewTransform.toRectangle2DFloat((Rectangle2D) paintBounds));

			// Paint the axis labels
			if (!isDirty()) {
				paintAxisSide(g, true);
				paintAxisSide(g, false);
			}

			g.dispose();
		}
	}

	private void paintPainters(Graphics2D g, Rectangle2D.Float bc) {
		// With no clip set everything is painted; with a clip, the painters are skipped when it
		// misses the bounds.
		if (g.getClipBounds() == null || g.getClipBounds().intersects(bc)) {
			for (ComponentHost item : painters.getAll()) {
				item.paint(g, bc);
			}
		}


	}

	/**
	 * Returns early unless the unit's measure (or any measure, when the unit has several and no
	 * index) resolves to that side. secondary is set by either secondary variant, whichever side
	 * is being painted.
	 */
	private void paintAxisSide(Graphics2D g, boolean left) {
		if (left) {
			if (!hasMeasureOfType(AxisSide.EXPLICIT_LEFT) && !hasMeasureOfType(AxisSide.EXPLICIT_LEFT_2)) {
				return;
			}
		}
		else {
			if (!hasMeasureOfType(AxisSide.EXPLICIT_RIGHT) && !hasMeasureOfType(AxisSide.EXPLICIT_RIGHT_2)) {
				return;
			}
		}
		boolean secondary = hasMeasureOfType(AxisSide.EXPLICIT_LEFT_2) || hasMeasureOfType(AxisSide.EXPLICIT_RIGHT_2);


		// Compute the required axis bounds
		int gap = painters.scale.getGap();
		Rectangle labelArea = this.bounds.toRectangle();

		// Example: bounds x 0 width 300, axis x 40 width 220, gap 4. The left area is x 0 width
		// 36; the right area is x 264 width 36.
		if (left) {
			labelArea.width = (axisBounds.x - labelArea.x - gap);
		}
		else {
			labelArea.x = axisBounds.x + axisBounds.width + gap;
			labelArea.width = this.bounds.x + this.bounds.width - labelArea.x;
		}

		// Compute the Y axis line
		Rectangle yAxisLine = null;
		// Computed before the label box trims labelArea. The line lands at axis x - 1 on the left
		// and at axis x + width on the right, one pixel wide.
		if (getMeasures().style.paintYAxisLine) {
			yAxisLine = new Rectangle(axisBounds);
			if (left) {
				yAxisLine.x = labelArea.x + labelArea.width + gap - 1;
			}
			else {
				yAxisLine.x = labelArea.x - gap;
			}
			yAxisLine.width = 1;
			toGlobalInPlace(yAxisLine);
		}

		// Compute the label box bounds.
		Rectangle labelBox = null;
		// The name box takes tickAreaWidth at the outer edge (the start of a left area, the end of
		// a right one) and labelArea shrinks by the same width.
		if (getMeasures().showsScaleNameLabels()) {
			labelBox = new Rectangle(labelArea);
			if (left) {
				labelBox.width = tickAreaWidth;
				labelArea.x = labelArea.x + tickAreaWidth;
				labelArea.width = labelArea.width - tickAreaWidth;
			}
			else {
				labelArea.width = labelArea.width - tickAreaWidth;
				labelBox.x = labelBox.x + labelArea.width;
				labelBox.width = tickAreaWidth;
			}
		}

		// All arithmetic above is local; each rectangle is converted to global space just before
		// it is used.
		toGlobalInPlace(labelArea);

		// Paint to the specified labelArea
		paintPaintersInRect(g, left, labelArea);

		if (labelBox != null) {
			toGlobalInPlace(labelBox);
			paintLabelBox(g, left, secondary, labelBox);
		}

		if (yAxisLine != null) {
			// The axis line is filled after the labels, so it lies on top of them.
			g.setColor(getColorAt(0x64/255f));
			g.fill(yAxisLine);
		}
	}

	private void paintPaintersInRect(Graphics2D g, boolean showLeft, Rectangle labelArea) {
		final Rectangle2D.Float bc = ViewTransform.toRectangle2DFloat((Rectangle2D) labelArea);

		boolean left = showLeft;

		for (final ComponentHost item : painters.getAll()) {
			item.paintWith(g, bc, left);
		}
	}

	private void paintLabelBox(Graphics2D g, boolean showLeft, boolean secondary, Rectangle labelBox) {
		// The text is centred in the box and runs vertically when the chart is not horizontal;
		// right-side labels use fractional metrics.
		TextLayoutSettings lp = new TextLayoutSettings(labelBox, new Point2D.Float((float)labelBox.getCenterX(), (float)labelBox.getCenterY()), getMeasures().getBaseFont(), !isHorizontal(), g.getFontRenderContext());
		if (!showLeft) lp.fractionalMetrics = true;
		AttributedString label = buildAttributedLabel(showLeft, secondary, showLabels);
		WrappedText line = lp.layoutAttributed(label);
		if (line != null) {
			line.paint(g, getDefaultOverlayColor(), null);
		}
	}

	/**
	 * The shared state of the chart that the axis belongs to, as the axis scale reads it: its measures' value types,
	 * formats and colours (one per measure index) and the units that labels are abbreviated in.
	 */
	final ScaleData data = new ScaleData(context);

	/** The chart state that an axis scale reads, taken from the chart's context. */
	static final class ScaleData {
		final Class[] valueTypes;
		final SeriesSelector formats;
		final LevelScale levelScale;
		/** The colour of each measure, by measure index. */
		final Color[] colours;

		ScaleData(final ChartView context) {
			this.valueTypes = context.valueTypes;
			this.formats = context.formats;
			this.levelScale = context.levelScale;
			this.colours = context.measureColors;
		}
	}

	/**
	 * The measure that the axis is scaled for: its unit, whose measure index ({@link Attribute2#getSelectedIndex()}) is
	 * -1 where the unit shows every measure (see {@link #findStartMeasure}).
	 */
	public Attribute2 getMeasureSelection() {
		return getUnit();
	}

	/** The settings of the chart that the axis belongs to: its {@link #getMeasures()}. */
	public SharedView getSharedView() {
		return getMeasures();
	}

	/** Whether the axis runs up the chart (it does where the chart is not horizontal). */
	public boolean isVertical() {
		return !isHorizontal();
	}

	/**
	 * Turns a point of the view into the axis' own space, where y runs along the axis: a horizontal axis swaps the
	 * two co-ordinates (the inverse of {@link #fromAxisSpace(Point2D.Float)}).
	 */
	public void toAxisSpace(Point2D.Float p) {
		if (isHorizontal()) {
			final float x = p.x;
			p.x = p.y;
			p.y = x;
		}
	}

	/** Turns a point of the axis' own space back into the view's co-ordinates (see {@link #toAxisSpace(Point2D.Float)}). */
	public void fromAxisSpace(Point2D.Float p) {
		if (isHorizontal()) {
			final float y = p.y;
			p.y = p.x;
			p.x = y;
		}
	}

	/** The text colour of the value labels on this axis' bars: that of the axis label. */
	public Color getLabelColor() {
		return getDefaultOverlayColor();
	}

	/** The background of the value labels on this axis' bars: the pane's primary colour. */
	public Color getLabelBackground() {
		return getPrimaryColor();
	}

	// ---------------------------------------------------------------------------
	// Axis label
	// ---------------------------------------------------------------------------

	private AttributedString buildAttributedLabel(boolean showLeft, boolean secondary, boolean showLabels) {
		// The base font and default overlay colour are the defaults; strings that StyledText
		// reports as styled go through it, others become plain text with those attributes.
		String s = buildLabelString(showLeft, secondary, showLabels);
		Map<TextAttribute, Object> attr = new HashMap<TextAttribute, Object>();

		attr.put(TextAttribute.FONT, getMeasures().getBaseFont());
		attr.put(TextAttribute.FOREGROUND, getDefaultOverlayColor());
		AttributedString r = StyledText.isStyled(s)
				? StyledText.toAttributedString(s, attr)
				: new AttributedString(s, attr);

		return r;
	}

	private String buildLabelString(boolean showLeft, boolean secondary, boolean showLabels) {
		// Starts from STRINGS[3] and puts STRINGS[2] between entries. Indexes of the primary kind
		// come first, then the secondary kind when secondary is set. Example: left [0,2], left_2
		// [1], no unit index gives 0, 2, 1.
		StringBuilder s = new StringBuilder(STRINGS[3]);
		int index = getUnit().getIndex();

		List<Integer> measures = new ArrayList<Integer>();
		if (showLeft) {
			measures.addAll(getMeasures().measureIndexesOfKind(AxisSide.EXPLICIT_LEFT));
			if (secondary) measures.addAll(getMeasures().measureIndexesOfKind(AxisSide.EXPLICIT_LEFT_2));
		}
		else {
			measures.addAll(getMeasures().measureIndexesOfKind(AxisSide.EXPLICIT_RIGHT));
			if (secondary) measures.addAll(getMeasures().measureIndexesOfKind(AxisSide.EXPLICIT_RIGHT_2));
		}

		boolean first = true;
		for (Integer measureIndex : measures) {
			int vm = measureIndex.intValue();

			// A unit with its own measure index keeps only that measure's label.
			if (!(index < 0 || index == vm)) continue;

			if (first) {
				first = false;
			} else {
				s.append(STRINGS[2]);
			}

			appendMeasure(showLabels, s, vm);
		}

		return s.toString();
	}

	private void appendMeasure(boolean showLabels, StringBuilder s, int vm) {
		AzaleaSingleMeasureOptions measure = getMeasures().measures.measures.get(vm);
		String label = measure.getLabel2(false, context.isCompact());
		// With showLabels the label is preceded by STRINGS[4], the hex of the measure colour after
		// applyPrimary and STRINGS[1], and is followed by STRINGS[0].
		if (showLabels) {
			String hex = ColorUtil.toHex(applyPrimary(measure.getColor(context.getContext())));
			s.append(STRINGS[4] + hex + STRINGS[1]);
		}

		s.append(label);

		if (showLabels) {
			s.append(STRINGS[0]);
		}
	}

	// ---------------------------------------------------------------------------
	// Selection
	// ---------------------------------------------------------------------------

	@Override
	protected ChartHit hitTest(Point2D.Float p, Point2D.Float cp, int leafIndex, AzaleaScale scale) {
		// If the direct test misses on a reflected chart, it is retried with the point flipped
		// about the zero line, to hit the mirrored copy.
		ChartHit r = super.hitTest(p, cp, leafIndex, scale);
		if (r != null) return r;
		if (isRotated()) {
			Point2D.Float fp = new Point2D.Float(p.x, p.y);
			fp.y = flipY(fp.y);
			return super.hitTest(fp, toGlobal(fp), leafIndex, scale);
		}
		return null;
	}

	/**
	 * The int version truncates the offset: zy 100.5 and y 90 give t -10, then 10, then 110.5,
	 * truncated to 110.
	 */
	private int flipY(int y) {
		float zy = getZeroY();
		int t = (int)(y - zy);
		t *= -1;
		return (int)(t + zy);
	}

	private float flipY(float y) {
		float zy = getZeroY();
		float t = y - zy;
		t *= -1;
		return t + zy;
	}

	@Override
	protected void addChildrenTo(Rectangle hc, Rectangle bc, ArrayList<ChartHit> r) {
		super.addChildrenTo(hc, bc, r);

		// Collects a second time for the mirrored copy. Flipping swaps top and bottom: zy 100 and
		// bc y 20 height 50 give 180 and 130, so nbc is y 130 height 50.
		if (!isRotated()) return;

		final int oy1 = bc.y;
		final int oy2 = bc.y + bc.height;

		final int ny1 = flipY(oy1);
		final int ny2 = flipY(oy2);

		// Set up a new bounds
		final Rectangle nbc = new Rectangle(bc);
		nbc.y = ny2;
		nbc.height = ny1 - ny2;

		super.addChildrenTo(toGlobal(nbc), nbc, r);

	}

	@Override
	public Shape getShape() {
		Shape shape = super.getShape();
		if (shape == null) return null;
		// Reflected charts return the union of the shape and its mirror, built with the same
		// transform as paint.
		if (!isRotated()) return shape;

		final float zy = getZeroY();
		final Rectangle b = getBounds9();
		AffineTransform tx;
		if (isHorizontal()) {
			final float middle = zy + b.y;
			tx = AffineTransform.getTranslateInstance(0, middle);
			tx.scale(1, -1);
			tx.translate(0, -middle);
		}
		else {
			final float middle = b.width - zy + b.x;
			tx = AffineTransform.getTranslateInstance(middle, 0);
			tx.scale(-1, 1);
			tx.translate(-middle, 0);
		}

		Area a = new Area(shape);
		a.add(a.createTransformedArea(tx));
		return a;
	}

	@Override
	public void relayout(IntRectangle pb, IntRectangle cb) {
		super.relayout(pb, cb);

		// Axis bounds are the view bounds less the chart insets
		this.axisBounds = this.bounds.toRectangle();
		Insets insets = context.getLayout().bottomComponent.getInnerInsets();
		if (insets != null) {
			ShapeGeometry.shrinkByInsets(this.axisBounds, insets);
		}

		this.paintBounds = toGlobal(this.axisBounds);
		this.labelBounds = toGlobalRectangle(bounds);

		// Get our height
		this.plotHeight = this.axisBounds.height - this.getMetrics().reservedSpace - this.getMetrics().labelSize;
		if (isSelected()) {
			plotHeight = plotHeight - 1; // One pixel for the origin bar
		}

		this.offsetY = computeOffsetY();

		// Comes last because it reads paintBounds and, through getZeroY, the offset just computed.
		updateLabels();
	}

	private float computeOffsetY() {

		// Example: reservedSpace 20, plotHeight 249, zeroRatio 0.75 gives rint(206.75) = 207, plus
		// 0.5 for the origin bar and a top inset of 10 gives 217.5.
		double offset = Math.rint(this.getMetrics().reservedSpace + (this.plotHeight * this.zeroRatio));

		// Add a half pixel for the origin bar
		if (isSelected()) offset = offset + 0.5;

		// Now add for the global insets
		Insets insets = context.getLayout().bottomComponent.getInnerInsets();
		if (insets != null) offset = offset + insets.top;

		return (float) offset;
	}

	private boolean hasMeasureOfType(AxisSide type) {
		// Uses the same start rule as findStartMeasure. With no unit index and several measures it
		// is true if any measure resolves to the type.
		int vm = getUnit().getIndex();
		if (vm < 0) {
			if (getMeasures().measures.measures.size() == 1) vm = 0;
		}

		if (vm < 0) {
			for (AzaleaSingleMeasureOptions m : getMeasures().measures.measures) {
				if (getMeasures().resolveScale(m) == type) return true;
			}
			return false;
		}
		else {
			return getMeasures().resolveScale(getMeasures().measures.measures.get(vm)) == type;
		}
	}

	public final double getScale(int m) {
		// Returns 1 for a negative index, 100% bars, a single scale, no active level category or
		// no range pair. Otherwise it is the ratio the constructor used to widen the span.
		if (m < 0) return 1;
		if (getMeasures().isHundredPercentBars()) return 1;
		if (!getMeasures().hasMultipleScales()) return 1;
		if (!getMeasures().isLevelCategoryActive()) return 1;

		ScalingPair scalingPair = getPlot().layoutRenderer.getRangeAt(m, getUnit());
		if (scalingPair == null) return 1;

		int vm = m;
		double ratio = scalingPair.scaleRatio(vm, getMeasures());
		return ratio;
	}

	/**
	 * Example: with ratio 2, scaleValue turns 15 into 30 and unscaleValue turns 30 back into 15.
	 */
	public final double scaleValue(double value, int m) {
		return value * getScale(m);
	}

	public final double unscaleValue(double value, int m) {
		return value / getScale(m);
	}




}
