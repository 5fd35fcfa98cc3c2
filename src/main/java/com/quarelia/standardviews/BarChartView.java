/*
 * Builds a vertical bar chart out of layer items. layoutAt fixes the bar width and label font,
 * prepareLayout adds horizontal grid lines, and createImage then adds each bar's parts: shadow,
 * fill or nested series overlay, outline and value label. Grid lines and fills are prepended and
 * outlines and labels appended. createImage reads unitWidth and labelFont, so layoutAt must run
 * before any bar is created. The label shows each bar's share of the layout total in table mode
 * and a formatted number otherwise.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractStatistics;
import com.quarelia.ChangeHandler;
import com.quarelia.DataTable2;
import com.quarelia.FontManager;
import com.quarelia.ModelBinder;
import com.quarelia.RowSelection2;
import com.quarelia.SelectionBuilder;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AbstractVisualNode;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.FormatType;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;

import javax.swing.border.Border;

public class BarChartView extends AbstractItemLayer implements SizeProvider {
	/**
	 * Gap between bars, as a fraction of one bar's width.
	 */
	private static final double unitPadding = 0.1;
	private double unitWidth;
	private Font labelFont;

	public static final int footerHeight = 50;
	public static final int padding = 10;
	/**
	 * Works out to 60 pixels, the footer plus the padding.
	 */
	private static final int headerOffset = footerHeight + padding;
	private static final int axisMargin = 20;
	
	/**
	 * Outlines are drawn at 30% opacity.
	 */
	private static final Composite selectionComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .3f);

	@Override
	public int countSeriesIn(Rectangle shape) {
		return shape.width;
	}

	@Override
	public int countPointsIn(Rectangle shape) {
		return shape.height;
	}

	@Override
	public int getSeriesIndex(int x) {
		// One series only, so every x maps to index 0.
		return 0; // ignored
	}
	
	@Override
	public void layoutAt(Dimension size, int y0, ItemSelection ss, boolean freezePaging) {
		super.layoutAt(size, y0, ss, freezePaging);
		// Each of the y0 bars takes one unit, plus 0.1 unit before each bar and 0.1 after the
		// last; for width 230 and y0 = 2 the divisor is 0.1 + 2 + 0.2 = 2.3, so unitWidth is 100.
		unitWidth = size.getWidth() / (unitPadding + y0 + (unitPadding * y0));
		this.labelFont = getSelection().getFont().deriveFont(Font.PLAIN, FontManager.scaleSize(0.909090909f));
	}
	
	@Override
	public Dimension computeSize(int y1, int y2, int len) {
		// Integer division, so len must be non-zero or an ArithmeticException is thrown.
		return new Dimension((y1 / len), 0);
	}

	@Override
	public void prepareLayout(Dimension size, int y1, ItemSelection ss) {
		paintGrid(size, ss);
	}

	/**
	 * Adds up to eleven lines, at values 0, 1/10, ... 10/10 of the selection's distance. The
	 * baseline is at 30% opacity and the rest at 4%. The loop stops after the baseline unless
	 * isNotFlagged() is true.
	 */
	private void paintGrid(Dimension size, ItemSelection ss) {
		final SolidColourPaint paint = SolidColourPaint.BLACK;
		final double distance = ss.getDistance();
		final double step = distance / 10.0;
		Composite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .3f);
		boolean flagSet = isNotFlagged();
		Composite dimComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .04f);
		for (double y = 0; y <= 10; y++) {
			final double value = (y * step);
			// The offset is subtracted from the height, so each line is placed relative to the
			// bottom edge, and axisMargin is kept out of the usable height.
			final int y2 = size.height - computeOffset(value, distance, 0, size.height - axisMargin, 0);
			prepend(new ShapePainter(new Line2D.Float(0, y2, size.width, y2), paint, (y==0)?alphaComposite:dimComposite, false, false, false, null));
			// Only continues past the first grid line while the flag is set
			if (!flagSet) {
				break;
			}
		}
	}
	

	/** The share of the value in the total of the values of the chart's bars (its layout), 0 where the total is 0. */
	private double shareOf(WeightedValue value) {
		double total = 0;
		for (WeightedValue v : getSelection().getLayoutResult().getRules()) {
			total += v.getValue();
		}
		return total == 0 ? 0 : value.getValue() / total;
	}

	@Override
	public Object createImage(Dimension size, int x0, int x, double left, WeightedValue weightedValue, ItemSelection ss, boolean instant, boolean hover, boolean dim, Color weight) {
		boolean flagSet = isNotFlagged();
		// The bar height and the numeric label both come from the weight, not from getValue().
		final double value = weightedValue.getWeight();
		AbstractRowSet rows = ss.getParent();
		DataTable2 table = rows.getPrimaryTable();		
		
		// Dimension column
		final int height = computeOffset(value, ss.getDistance(), 0, size.height - axisMargin, 1);
		// Same unit spacing as layoutAt; with unitWidth 100, bar x = 1 starts at 100 × (0.1 + 1 +
		// 0.1) = 120.
		final int columnX = ((int)(unitWidth * (unitPadding + x + (unitPadding * x))));
		// Three pixels are left free on the right, where the 3-pixel shadow goes.
		final Rectangle shape = new Rectangle(columnX, size.height - height, (int) unitWidth - 3, height);

		
		Measure2 desc = weightedValue.getDescriptor();

		
		// Shadow
		if (dim) {
			prepend(new ShapePainter(new Rectangle(shape.x + shape.width, shape.y + 3, 3, shape.height - 3), SolidColourPaint.BLACK, dimComposite, true, false, false,
				desc));
		}
		
		// Nested table
		boolean showColumn = false; 
		int selectedInnerRow = getSelection().getSelectedRow();
		int selectedInnerRowVisibleIndex = getSelection().getSelectedIndex();
		// Sorting is normal unless the rows are a ChartSeriesView set to reversed.
		boolean normalSortOrder = (!(rows instanceof ChartSeriesView)) || (!((ChartSeriesView) rows).isReversed());
		// A nested series is drawn inside the bar only when an inner row is selected and that row
		// is not excluded from the table.
		nested: if (selectedInnerRow >= 0 && !table.isExcluded(selectedInnerRow)) {
			
			// Default inner view for this row
			boolean isBase = selectedInnerRow == table.indexOfName(getSelection().getName());
			// The base row, whose index matches the selection's name, gets an overlay only when it
			// is highlighted.
			if (!isBase || table.isHighlighted(selectedInnerRow)) {
				AbstractCachedBitSet filter = rows.getFilter(desc);
				if (rows instanceof ChartSeriesView && ((ChartSeriesView) rows).hasFilter()) {
					filter = ((ChartSeriesView) rows).applyFilter(filter);
				}
				// The sub-table holds only the table rows that pass the descriptor's filter,
				// narrowed further by the series view's own filter when it has one.
				DataTable2 subTable = new RowSelection2(table, SelectionBuilder.build(table, null, filter), true);
				// For an empty selection the sub-table is reset, and with the flag set the overlay
				// is skipped and the plain fill is used instead.
				if (subTable.getRowCount() < 1) {
					subTable.reset();
					if (flagSet) {
						break nested;
					}
					Bean.check(new String[2]);
				}
				AbstractVisualNode vect = subTable.getValueGetter(selectedInnerRow);
				StandardViewPanel2 ss2 = getSelection();
				StandardViewLayer viewLayer = new StandardViewLayer(ss2.getViewContext());
				ChartSeriesView  fs;
				// Statistics values pass the average at the view's metric index. With the flag
				// off, that series is replaced by one with no average.
				if (vect instanceof AbstractStatistics) {
					AbstractStatistics vect2 = (AbstractStatistics) vect;
					int st = MetricResolver.DEFAULT.resolveIndex(table, getSelection().getViewContext().getMetric());
					if (isBase && desc.isValid()) {
						subTable.reset();
						if (flagSet) {
							break nested;
						}
					}
					fs = new ChartSeriesView(selectedInnerRow, selectedInnerRowVisibleIndex, subTable, subTable, vect2.getAverage(st), true, true, normalSortOrder );
					if (!flagSet) {
						fs = new ChartSeriesView(selectedInnerRow, selectedInnerRowVisibleIndex, subTable, subTable, null, true, false, normalSortOrder );
					}
				} else {
					fs = new ChartSeriesView(selectedInnerRow, selectedInnerRowVisibleIndex, subTable, subTable, null, true, false, normalSortOrder );
				}
				fs.setSecondaryTable( rows.getSecondaryTable() );
				viewLayer.addSeries(fs);
				viewLayer.setInteractive(false);
				// The overlay takes the bar's shape and its normal paint, so the nested view is
				// drawn within the bar's bounds.
				LayerItem dd = new RotatedContentOverlay(shape, ss2.paintFor(desc, new Point(columnX, size.height), shape, hover, weight), viewLayer, desc);
				prepend(dd);
				// Changes to the table repaint this layer through the listener, and the nested
				// layer shares that handler.
				ChangeHandler viewListener = new RepaintOnChange( this, ss2 );
				viewLayer.handler = viewListener;
				new ModelBinder( viewListener, table, true );
				// Set here so the plain fill below is skipped, because the overlay already covers
				// the bar.
				showColumn = true;
			}
		} 

		
		// Fill, otherwise default color for empty bars
		if (!showColumn) {
			// Instant mode gets the gradient paint. Light grey is added when not instant, or when
			// the flag is off.
			if (instant) { 
				prepend(new ShapePainter(shape, getSelection().paintFor(desc, new Point(columnX, size.height), shape, hover, weight), true, true, true, desc)); // gradient
			}
			if (!instant || !flagSet) {
				prepend(new ShapePainter(shape, SolidColourPaint.LIGHT_GRAY, true, true, true, desc)); // default
			}
		}

		// Outline
		append(new ShapePainter(shape, SolidColourPaint.BLACK, selectionComposite, false, true, false, desc));
		
		// Height Labels
		String label;
		labelText: {
			// In table mode the label is the percentage share. With the flag off it is then
			// overwritten by the numeric text below.
			if (getSelection().isTableMode()) {
				label = SizeAndTimeFormatter.getCurrent().formatPercent( shareOf(weightedValue) );
				if (flagSet) {
					break labelText;
				}
			}
			Graphics g = getSelection().getGraphics();
			// Before the component has Graphics, the metrics come from the default Toolkit.
			FontMetrics metrics = g == null ? Toolkit.getDefaultToolkit().getFontMetrics(labelFont) : g.getFontMetrics(labelFont);
			Format numberFormat = getSelection().formatFor(selectedInnerRowVisibleIndex);
			String valueText = numberFormat.format(value);
			// The formatted number is rewritten to fit within one bar width in pixels.
			label = RewriterBase.rewrite(FormatterCache.getFormatter(FormatType.NUMBER, numberFormat, table.getFormatContext()), valueText, (int) unitWidth, g, metrics);
		}
		// Centred 2 pixels above the bar top, and clipped to the area between the top of the chart
		// and just below the bar top.
		append( new TextLabel2(labelFont, label, (float)shape.getCenterX(), shape.y - 2, new Rectangle(0,0,size.width, shape.y + 1), Color.black) );
		
		return new SpanRange(columnX, unitWidth);
	}
	

	@Override
	public boolean supportsType(Class type) {
		return type == ScaleConverter.class || type == LogScaleWrapper.class;
	}

	@Override
	protected Shape transformShape(Shape shape, int dx, int dy) {
		// Only Rectangle shapes are accepted; any other shape throws a ClassCastException. The
		// result is a float copy moved by -dx, -dy.
		final Rectangle pSrc = (Rectangle) shape;
		final Rectangle2D.Float pDst = new Rectangle2D.Float((float) pSrc.getX() - dx, (float) pSrc.getY() - dy, (float) pSrc.getWidth(), (float) pSrc.getHeight());
		return pDst;
	}

	@Override
	protected boolean intersects2(Shape s1, Shape s2) {
		return ((Rectangle2D) s1).intersects((Rectangle2D) s2);
	}

	
	@Override
	public Border getBorder() {
		return bottomGapBorder;
	}

	
	@Override
	protected Shape copyShape(Shape shape) {
		return (Shape) ((Rectangle2D) shape).clone();
	}
	
	@Override
	protected boolean isAdjacent(Shape s1, Shape s2) {
		Rectangle2D r1 = (Rectangle2D) s1;
		Rectangle2D r2 = (Rectangle2D) s2;
		// Exact comparison: r2 must start at exactly r1's right edge.
		return r1.getX() + r1.getWidth() == r2.getX(); // should be plenty
	}

	@Override
	protected void extendShape(Shape shape1, Shape shape2) {
		Rectangle2D a = (Rectangle2D) shape1;
		// Changes shape1 in place by doubling its own width, so 40 becomes 80; shape2's size is
		// not read.
		a.setRect(a.getX(), a.getY(), a.getWidth() + a.getWidth(), a.getHeight());
	}

	@Override
	public Rectangle getLabelBounds(Rectangle bounds, Object label) {
		EdgeHandle axisHandle = ((EdgeHandle) label);
		// Changes the bounds passed in; a 50-pixel footer handle removes 60 pixels of height.
		bounds.height -= axisHandle.bounds.height + padding;
		return bounds;
	}

	@Override
	public Object getItemAt(Rectangle bounds) {
		// For bounds y = 0 and height 300, the footer is y 250, height 50, and the handle's last
		// argument is 300 - 60 = 240.
		Rectangle footer = new Rectangle(bounds);
		footer.y += footer.height - footerHeight;
		footer.height = footerHeight;
		return new EdgeHandle(0, footer, bounds.y + bounds.height - headerOffset);
	}

	@Override
	public LabelRenderer getRenderer() {
		return new TableLayout( getSelection() );
	}

	
	@Override protected Decoration createPainter(Point translation, Shape shape, String label, Color fill) {
		// The label text is passed only while the selection shows labels; otherwise it is null.
		return new ValueLabel(this, shape, getSelection().isShowingLabels() ? label : null, fill);
	}
	
	
}
