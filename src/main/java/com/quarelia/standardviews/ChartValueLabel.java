/*
 * Lays out, paints and hit-tests a chart node's per-series text label and its value box. relayout
 * rebuilds the label from a strip that computeLabelBounds cuts from the bottom of the inner
 * bounds. paint sends each pass to paintLabel, paintValueBox or the superclass, and many of these
 * choices depend on whether the static key from getCurrentKey is null. The value box text arrives
 * from outside through setPendingLabel. createBox builds single-line layouts around an anchor y
 * that subclasses supply through getAnchorY and getOffset, and the static helpers decide from a
 * unit's measure level whether value or stack labels show.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.Breakdown;
import com.quarelia.ColorStyle;
import com.quarelia.LabelPainter;
import com.quarelia.NodeContext;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartBar;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.CompositeDataSeries;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.LayoutBox;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntRectangle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class ChartValueLabel extends CompositeView {	

	/**
	 * A negative index means no label at all; otherwise it picks the label's slot when several
	 * levels are labelled.
	 */
	public final int seriesIndex;
	public final boolean valuesVisible;
	public final boolean stacked;
	
	/**
	 * Rebuilt on every relayout; stays null when there are no label bounds or no text.
	 */
	protected WrappedText label = null;
	protected WrappedText pendingLabel = null;
	
	/**
	 * Only blocks the non-stroked value-box pass; the stroked pass still paints.
	 */
	protected boolean suppressed = false;
	
	public final AxisView chartStyle;
	/**
	 * Filled lazily by resolveColor and cleared in onAttached.
	 */
	private Color cachedColor;
	
	public ChartValueLabel(AzaleaLayerRef layer, int seriesIndex, boolean valuesVisible, boolean stacked) {
		super(layer);
		this.seriesIndex = seriesIndex;
		this.valuesVisible = valuesVisible;
		this.stacked = stacked;
		// Resolved once, by walking up from the parent to the nearest AxisView ancestor; it is
		// null if there is none.
		this.chartStyle = findChartStyle(parent);
	}
	
	private static AxisView findChartStyle(ChartHit node) {
		if (node == null) return null;
		if (node instanceof AxisView) return (AxisView)node;
		return findChartStyle(node.parent);
	}
	
	@Override
	public BreakdownBarsView getPlot() {
		return (BreakdownBarsView) super.getPlot();
	}
	
	/**
	 * Casts the context to SplitView, so any other context type throws ClassCastException here.
	 */
	protected LabelLayout2 getStyleConfig() {
		return ((SplitView)this.context).splitter;
	}
	
	@Override
	public void relayout(IntRectangle bounds, IntRectangle innerBounds) {
		super.relayout(bounds, innerBounds);
		// Built after super.relayout so that computeLabelBounds reads the new innerBounds.
		this.label = buildLabel();
	}
	
	@Override
	public void paint(PaintPass pass, Graphics2D g2d, Rectangle clipBounds, Rectangle matteBounds, ItemFilter highlighter) {
		
		String yth = getCurrentKey();

		// With a non-null key, COLOURED_BOXES paints only through the superclass. With a null key
		// it falls into HIGHLIGHTS, which paints the label if topmost, then either hands off to
		// the superclass when any style flag is set or paints the plain value box and falls on
		// into COLOURED_BOXES_BACK. That case adds the stroked box only when a style flag is set.
		switch(pass) {
			case COLOURED_BOXES:
				if (yth != null) {
					super.paint(pass, g2d, clipBounds, matteBounds, highlighter);
					return;
				}
				// fall through
			case HIGHLIGHTS:
				if (isTopmost()) {
					paintLabel(g2d);
				}
				if(visibility.isSet()||this.strokeStyle.isSet()||this.fillStyle.isSet()) {
					super.paint(pass, g2d, clipBounds, matteBounds, highlighter);
					return;
				}
				paintValueBox(g2d, false);
				if(yth != null) {
					super.paint(pass, g2d, clipBounds, matteBounds, highlighter);
					return;
				}
				// fall through
			case COLOURED_BOXES_BACK:
				if(visibility.isSet()||this.strokeStyle.isSet()||this.fillStyle.isSet()) {
					paintValueBox(g2d, true);
				}
				super.paint(pass, g2d, clipBounds, matteBounds, highlighter);
				return;
			default:
				super.paint(pass, g2d, clipBounds, matteBounds, highlighter);
				return;
		}
	}
	
	@Override
	protected void paintChildren(PaintPass pass, Graphics2D g2d, Rectangle clipBounds, Rectangle matteBounds, ItemFilter highlighter) {
		// During the shadow pass of a stacked context, a successful tryPaintShadow replaces the
		// painting of all children.
		if (pass == PaintPass.SHADOWS) {
			if (highlighter != null) {
				ErrorReporter2.trace(tag);
			}
			if (this.context.isStacked()) {
				if (tryPaintShadow(g2d, clipBounds, matteBounds)) {
					return;
				}
			}
		}
		super.paintChildren(pass, g2d, clipBounds, matteBounds, highlighter);
	}
	
	/**
	 * Hook that returns false here, so children are always painted unless a subclass takes over.
	 */
	protected boolean tryPaintShadow(Graphics2D g2d, Rectangle clipBounds, Rectangle matteBounds) {
		return false;
	}
	
	/**
	 * False when this node or an ancestor has a ChartBar chart whose data type is offValue and
	 * whose depth is above zero. With a null key the loop returns after checking only this node,
	 * so ancestors are not examined.
	 */
	public boolean isTopmost() {
		String dn = getCurrentKey();
		CompositeView node = this; 
		while (node != null) {
			if (node.chart instanceof ChartBar) {
				ChartBar n = (ChartBar)node.chart;
				if (this.context.dataSet.getType(n.index) == FlagCodes.offValue && node.depth > 0) {
					return false;
				}
			}
			node = node.parent;
			if (dn == null) {
				return true;
			}
		}
		return true;
	}	
	
	/**
	 * A composite series leaves the cache null, so the lookup is repeated on every call for such
	 * nodes.
	 */
	private java.awt.Color resolveColor() {
		if (this.cachedColor == null) {
			BaseDataItem ds = getDataSource();
			if (ds instanceof CompositeDataSeries) {
				// no colour for a composite series
			} else
			if (ds instanceof NodeContext) {
				this.cachedColor = ((NodeContext)ds).getColor();
			}
		}
		return this.cachedColor;
	}
	
	@Override
	public void onAttached() {
		super.onAttached();
		// Cleared so the colour is read again from the data source the node now has.
		this.cachedColor = null;
	}
	
	@Override
	protected ChartHit hitTest(Point2D.Float boxPos, Point2D.Float itemPos, int tolerance, AzaleaScale distance) {
		// A point on the label counts as an exact hit at distance zero.
		if (containsPoint(itemPos)) {
			if (distance != null) {
				distance.scale = 0.0f;
			}
			return this;
		}
		return super.hitTest(boxPos, itemPos, tolerance, distance);
	}
	
	/**
	 * The first enabled style among fill, stroke and visibility sets the colours, and with a
	 * non-null key it paints at once. Otherwise the label has no background and its text is the
	 * series colour mixed toward black by 0.65, using grey 0x666666 when there is no series
	 * colour.
	 */
	private void paintLabel(Graphics2D g2d) {
		
		String yth = getCurrentKey();
		if (this.label == null) {
			return;
		}
		if (isDirty()) {
			return;
		}
		
		java.awt.Color labelBkg;
		java.awt.Color labelFg;

		if(this.fillStyle.isEnabled()) {
			labelBkg = ColorStyle.accentColor;
			labelFg = Color.WHITE;
			if(yth != null) {
				this.label.paint(g2d, labelFg, labelBkg);
				return;
			}
		}
		if(this.strokeStyle.isEnabled()) {
			labelBkg = ColorStyle.defaultColor;
			labelFg = Color.BLACK;
			if(yth != null) {
				this.label.paint(g2d, labelFg, labelBkg);
				return;
			}
		}
		
		if(visibility.isSet()) {
			labelBkg = ColorStyle.plainColor;
			labelFg = Color.WHITE;
			if(yth != null) {
				this.label.paint(g2d, labelFg, labelBkg);
				return;
			}
		}
		
		labelBkg = null;

		java.awt.Color c = resolveColor();
		if (c == null) {
			c = new java.awt.Color(0x666666);
		}		
		labelFg = ColorUtil.interpolate(c, Color.BLACK, 0.65f);
		
		this.label.paint(g2d, labelFg, labelBkg);
	}
	
	private WrappedText buildLabel() {
		LabelPainter style = getStyleConfig().labelPainter;
		
		Rectangle box = computeLabelBounds();
		if (box == null) {
			return null;
		}
		
		String text = getLabel(true);
		if (text == null) {
			return null;
		}
		
		// The anchor is the top centre of the box, and both anchor and box are converted to global
		// coordinates before layout.
		Point p = new Point(box.x + box.width/2, box.y);
		toGlobalInPlace(p);
		toGlobalInPlace(box);
		// Integer.MAX_VALUE allows any number of lines; ellipsize then trims text that overflows.
		TextFlowLayout layout = new TextFlowLayout(box, p, style.horizontal, Integer.MAX_VALUE, true, false, style.font, true, false);
		
		WrappedText wt = layout.layoutText(text);
		wt.ellipsize();
		return wt;
	}
	
	/**
	 * Returns a slot of labelSize.height per labelled level at the bottom of the inner bounds. For
	 * example, with inner y=0, height 100, label height 12 and 3 levels, the strip is y=64, height
	 * 36. Series 0 then gets y=88 (the bottom slot) and series 2 gets y=64 (the top slot). A
	 * seriesIndex of 3 or more would place the slot above the strip.
	 */
	protected Rectangle computeLabelBounds() {
		
		if (this.seriesIndex < 0) return null;		
		LayoutBox node = this.chart;
		
		// Bars whose data type is extraValueD get no label.
		if (node instanceof ChartBar && this.context.dataSet.getType(((ChartBar)node).index) == FlagCodes.extraValueD) {
			// never draw a label for it
			return null;
		}
		
		LabelPainter style = getStyleConfig().labelPainter;
		if (style == null) {
			return null;
		}
		
		int labelledLevels = this.context.dataSet.countOfType(FlagCodes.extraValueC);
		
		// A bar is labelled only when some level is of type extraValueC and its breakdown's flag
		// is not explicitly false; a null flag counts as labelled.
		boolean isIgnored = true;
		if (node instanceof ChartBar && labelledLevels > 0) {
			ChartBar n = (ChartBar)node;
			Breakdown breakdown = n.breakdowns.getBreakdown(n.index);
			isIgnored = (breakdown.labelled != null && !breakdown.labelled.booleanValue());
		}
		
		if (!isIgnored) {		
			Rectangle box = this.innerBounds.toRectangle();
			
			box.y = box.y + box.height - style.labelSize.height*labelledLevels;
			box.height = style.labelSize.height*labelledLevels;
			
			if(labelledLevels > 1) {			
				box.height = box.height/labelledLevels;
				box.y = box.y + box.height*(labelledLevels - this.seriesIndex - 1);
			}
			return box;
		}
		// no label
		return null; 
	}
	
	/**
	 * Without a laid-out label nothing is hit.
	 */
	protected boolean containsPoint(Point2D.Float p) {
		if (this.label != null && this.label.hasLayouts()) {
			return this.label.getBounds().contains(p);
		}
		return false;
	}
	
	/**
	 * Asks the context to repaint just the label's global bounds.
	 */
	public void clipToLabel() {
		if (this.label != null && this.label.hasLayouts()) {
			this.context.repaintRegion(this.label.getBounds());
		}
	}	
	
	/**
	 * The stroked pass draws the line at alpha 0.9 and the plain pass at 0.5. Nothing is drawn
	 * with no pending label, a dirty node, or a hidden unit.
	 */
	private void paintValueBox(Graphics2D g2d, boolean stroke) {
		
		String yth = getCurrentKey();
		
		if (this.pendingLabel == null) {
			return;
		}
		if (isDirty()) {
			return;
		}		
		if (this.suppressed && !stroke) {
			return;
		}
		if (getUnit().isHidden()) {
			return;
		}

		java.awt.Color bkgColor;
		java.awt.Color lineColor;

		// With visibility set and a non-null key, the block exits early with white on plain.
		// Colour coding applies when it is enabled and the level is at least 0, or when there is
		// only one measure; in that case a negative level is clamped to 0. The per-measure colour
		// is kept only when the key is non-null.
		colors: {
			if(this.visibility.isSet()) {
				bkgColor = Color.white;
				lineColor = ColorStyle.plainColor;
				if(yth != null) {
					break colors;
				}
			}
			if (getMeasures().isColourCodeScaleLabels()
					&& (getUnit().getLevel() >= 0 || !getMeasures().hasMultipleMeasures())) {
				
				// Colour-coded
				int level = getUnit().getLevel();
				if (level < 0) {
					level = 0;
				}
				bkgColor = this.context.measureColors[level]; 
				lineColor = chartStyle.getLabelColor();
				
				if (yth != null) {
					// do nothing					
				} else {	
					bkgColor = chartStyle.getLabelBackground();				
					lineColor = chartStyle.getLabelColor();
				}
			} else {
				// Not colour-coded
				bkgColor = this.chartStyle.getLabelBackground();
				lineColor = this.chartStyle.getLabelColor();
			}	
		}
				
		// A missing line colour is derived from the background with threshold 190, and the two are
		// blended only under a null key. A style-given line colour is always blended in.
		if (lineColor == null) {
			lineColor = ColorUtil.textColorForThreshold(bkgColor, 190);
			if (yth != null) {
				// do nothing
			} else {
				bkgColor = OverlayLabelView.blend(bkgColor, lineColor);
			}
		} else {
			bkgColor = OverlayLabelView.blend(bkgColor, lineColor);
		}
		
		lineColor = ColorUtil.scaleAlpha(lineColor, stroke ? 0.9f : 0.5);

		this.pendingLabel.paint(g2d, bkgColor, lineColor);		
		
	}
	
	/**
	 * All three must hold: the plot shows stacks for this unit, values were requested at
	 * construction, and the unit's measure enables value labels.
	 */
	public boolean shouldShowValues() {
		BreakdownBarsView chartView = getPlot();
		Attribute2 unit = getUnit();
		if (chartView.showsStacks(unit)) {
			if (this.valuesVisible) {
				return hasValueLabels(this);
			}
		}
		return false;
	}
	
	public static boolean hasValueLabels(ChartHit node) {
		Attribute2 unit = node.getUnit();
		SharedView aggSet = node.getMeasures();
		return showsValueLabelsFor(unit, aggSet);
	}

	/**
	 * A negative level with a single measure is read as measure 0. With several measures, a
	 * negative level means every measure must show value labels; for example, level -1 over two
	 * measures needs both flags to be set.
	 */
	public static boolean showsValueLabelsFor(Attribute2 unit, SharedView aggSet) {
		int vi = unit.getLevel();
		if (vi < 0 && !aggSet.hasMultipleMeasures()) {
			vi = 0;
		}		
		if (vi < 0) {
			return aggSet.measures.allShowValueLabels();
		} else {
			return aggSet.measures.measures.get(vi).showValueLabels;
		}
	}
	
	/**
	 * Follows the same level rules as showsValueLabelsFor, but reads the stack value label flags.
	 */
	public static boolean showsStackLabels(ChartHit node) {
		Attribute2 unit = node.getUnit();
		SharedView aggSet = node.getMeasures();
		int vi = unit.getLevel();
		if (vi < 0 && !aggSet.hasMultipleMeasures()) {
			vi = 0;
		}		
		if (vi < 0) {
			return aggSet.measures.allShowStackValueLabels();
		} else {
			return aggSet.measures.measures.get(vi).showStackValueLabels;
		}
	}	
	
	/**
	 * Supplies the text that paintValueBox draws; null turns the value box off.
	 */
	public final void setPendingLabel(WrappedText pendingLabel) {
		this.pendingLabel = pendingLabel;
	}
	
	public final WrappedText getPendingLabel() {
		return this.pendingLabel;
	}
	
	/**
	 * Whether the node's items run up the chart: a vertical chart stacks them upward (divided by horizontal
	 * lines), a horizontal one lays them side by side (divided by vertical lines).
	 */
	public boolean isAscending() {
		return !isHorizontal();
	}

	/** Places the label's node at {@code r}. */
	public void setBounds(Rectangle r) {
		this.bounds = IntRectangle.of(r);
	}

	public final void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}
	
	/**
	 * These are cached after the first non-null createBox result; a null result is not stored, so
	 * it is retried on the next call.
	 */
	private TextFlowLayout primaryBox = null;
	private TextFlowLayout secondaryBox = null;
	
	public TextFlowLayout getPrimaryBox() {
		if (this.primaryBox == null) {
			this.primaryBox = createBox(true, true);
		}
		return this.primaryBox;
	}
	
	public TextFlowLayout getSecondaryBox() {
		if (this.secondaryBox == null) {
			this.secondaryBox = createBox(false, true);
		}
		return this.secondaryBox;
	}
	
	/**
	 * Float.MAX_VALUE means there is no anchor, and createBox then returns null.
	 */
	protected float getAnchorY() {
		return Float.MAX_VALUE;
	}
	
	protected float getOffset() {
		return 1.0f;
	}
	
	/**
	 * Example with bounds y=0, height 100, anchor 40 and offset 3: under a non-null key an
	 * absolute box is y=0, height 37, with its point at 37, so it sits above the anchor. A null
	 * key or a relative box gives y=43, height 57, with its point at 43, below the anchor. On a
	 * horizontal chart whose anchor is exactly zeroY+1, the height shrinks by one. The layout
	 * allows a single line.
	 */
	public final TextFlowLayout createBox(boolean horizontal, boolean absolute) {
		
		String yth = getCurrentKey();
		float y = getAnchorY();
		if (y == Float.MAX_VALUE) {
			return null;
		}
		float offset = getOffset();
		Font labelFont = getStyleConfig().font;
		if (labelFont == null) {
			return null;
		}
		
		Rectangle box = new Rectangle();
		Point p = new Point();
		box.x = this.innerBounds.x;
		box.width = this.innerBounds.width;
		
		if (absolute) {
			box.y = this.bounds.y;
			box.height = Math.round(y - offset) - box.y; 
			if (yth == null) {
				box.y = Math.round(y + offset);
				box.height = (this.bounds.y + this.bounds.height) - box.y; 
			}
		} else {
			box.y = Math.round(y + offset);
			box.height = (this.bounds.y + this.bounds.height) - box.y; 			
		}	
		
		if (isHorizontal()) {
			if (y == this.chartStyle.getZeroY() + 1) {
				box.height--;
			}
		}
		if (absolute) {
			p.y = box.y + box.height;
			if (yth == null) {
				p.y = (box.y);
			}
		} else {
			p.y = box.y;			
		}
		p.x = box.x + box.width/2;
		toGlobalInPlace(p);
		toGlobalInPlace(box);
		return new TextFlowLayout(box, p, horizontal, 1, true, false, labelFont, true, false);
	}
	
	@Override
	protected Paint paintFor(Shape shape, java.awt.Color colour) {
		// In a relative context the paint is a left-to-right gradient from the colour to a version
		// shaded by the shape's local width. The width is measured in local coordinates, while the
		// endpoints are given in global coordinates.
		if (!context.isRelative()) {
			return colour;
		} else {
			java.awt.Color c1 = colour;
			Rectangle b = shape.getBounds();
			toLocalInPlace(b);
			java.awt.Color c2 = ColorUtil.shadeByDepth(colour, b.width);
			Point p1 = new Point(b.x, b.y);
			Point p2 = new Point(b.x+b.width, b.y);
			toGlobalInPlace(p1);
			toGlobalInPlace(p2);
			return new GradientPaint(p1, c1, p2, c2);
		}
	}

	/**
	 * Shared by every instance, so setting it changes how all labels paint at once.
	 */
	private static String currentKey;

	public static void setCurrentKey(String key) {
		currentKey = key;
	}

	public static String getCurrentKey() {
		return currentKey;
	}
	
	static {
		// Ensures the key starts out non-null.
		if(getCurrentKey()==null) {
			setCurrentKey("");				
		}		
	}
	
	static {
		char[] res = "".toCharArray();
		int i = 0;
		if (res.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 100;
					break;
				case 4:
					key = 14;
					break;
				case 5:
					key = 90;
					break;
				default:
					key = 56;
					break;
			}
			res[i] = (char)(res[i]^(70^key));
			i++;
		} while (i < res.length);
		tag = new String(res).intern();
	}
	
	private final static String tag;
}
