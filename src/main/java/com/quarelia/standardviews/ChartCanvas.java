package com.quarelia.standardviews;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AbstractNode;
import com.quarelia.AbstractNumericValue;
import com.quarelia.AccessorFactory;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.LayoutInfo;
import com.quarelia.NodeChangeEvent;
import com.quarelia.ResultListener;
import com.quarelia.ValueMapper2;
import com.quarelia.ViewKey;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.common.CellKind;
import com.quarelia.standardviews.common.ChartInteraction;
import com.quarelia.standardviews.common.ChartModel;
import com.quarelia.standardviews.common.NamedSymbol;
import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.util.ObjectGrid;
import com.quarelia.util.TypeTokens;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The chart canvas of the standard views: the plot component ({@link ChartModel}) with what its axes, rulers,
 * guideline menus, tooltips and line tools read from it: the transform between values and pixels, the value
 * mappers of the two axes, the guideline styles, the dragged selection and its painter, the label overlay, the
 * grid and the fitted (trend) line. It is the session view ({@link SessionView}) that its menus bind their toggles
 * and value editors to.
 */
@SuppressWarnings("serial")
public class ChartCanvas extends ChartModel implements SessionView {

	/** The value mappers of the horizontal and the vertical axis. */
	public static class AxisMappers {
		private ValueMapper2 horizontal;
		private ValueMapper2 vertical;

		public ValueMapper2 getHorizontal() {
			return horizontal;
		}

		public ValueMapper2 getVertical() {
			return vertical;
		}

		void set(final ValueMapper2 horizontal, final ValueMapper2 vertical) {
			this.horizontal = horizontal;
			this.vertical = vertical;
		}
	}

	/** The data of the canvas as its axes read it. */
	public static class PlotData {
		public final AxisMappers mappers = new AxisMappers();
	}

	/**
	 * The two fields the canvas shows, the horizontal (first, primary) and the vertical (second, secondary) one, under
	 * the names its menus, editors and rulers read them by: their indices, their types (NONE for no field), their
	 * descriptions and their value mappers.
	 */
	public class AxisFields {

		public int getX() {
			return xField;
		}

		public int getY() {
			return yField;
		}

		public int getColumn() {
			return xField;
		}

		public int getAlternateColumn() {
			return yField;
		}

		public Class getPrimary() {
			return typeOf(xField);
		}

		public Class getSecondary() {
			return typeOf(yField);
		}

		public Class getFirstType() {
			return typeOf(xField);
		}

		public Class getSecondType() {
			return typeOf(yField);
		}

		public AbstractNode getLeftType() {
			return model.mappers.getHorizontal() == null ? null : model.mappers.getHorizontal().getColumnMeta();
		}

		public AbstractNode getRightType() {
			return model.mappers.getVertical() == null ? null : model.mappers.getVertical().getColumnMeta();
		}

		/** The field of the higher (primary) axis range: the horizontal field. */
		public int getHigherColumn() {
			return xField;
		}

		/** The field of the lower (secondary) axis range: the vertical field. */
		public int getLowerColumn() {
			return yField;
		}

		public ValueMapper2 getPrimaryColumn() {
			return model.mappers.getHorizontal();
		}

		public ValueMapper2 getSecondaryColumn() {
			return model.mappers.getVertical();
		}

		private Class typeOf(final int field) {
			final DataTable2 table = getTable();
			return table == null || field < 0 ? TypeTokens.NONE : table.getColumnType(field);
		}
	}

	/** The layout of the canvas: its fields, as the axes, the summary axes and the axis of the function texts read them. */
	public class FieldLayout {
		public final AxisFields axes = fields;
		public final AxisFields axis = fields;
		public final AxisFields summaryAxes = fields;
	}

	/** The configuration of the canvas: its fields, as the layout and the measures of its menus and editors read them. */
	public class FieldConfig {
		public final AxisFields layout = fields;
		public final AxisFields measures = fields;
	}

	/** The axis model of the canvas: its fields, as the axis range menus read their columns. */
	public class FieldAxisModel {
		public final AxisFields columns = fields;
	}

	/** The data of the canvas: its fields, as the value editors read their columns. */
	public class FieldData {
		public final AxisFields columnSet = fields;
	}

	/** The guideline styles (standard deviation levels of the fields) of the two axes. */
	public static class GuidelineStyles implements StyleSource {
		public final StandardViewGuidelines horizontal;
		public final StandardViewGuidelines vertical;
		/** The horizontal styles, under the name the axis range calculation uses. */
		public final AbstractStdDevStyles xStyles;
		/** The vertical styles, under the name the axis range calculation uses. */
		public final AbstractStdDevStyles yStyles;

		public GuidelineStyles(final StandardViewGuidelines horizontal, final StandardViewGuidelines vertical) {
			this.horizontal = horizontal;
			this.vertical = vertical;
			this.xStyles = horizontal;
			this.yStyles = vertical;
		}

		@Override
		public LegendEntry resolve(final String field, final String function, final boolean xAxis) {
			final AbstractStdDevStyles styles = xAxis ? xStyles : yStyles;
			return styles == null ? null : styles.get(field, function);
		}
	}

	/** The area dragged out with the mouse, as a rectangle and as its diagonal. */
	public static class DragSelection {
		private Rectangle rectangle;
		private boolean visible;

		public boolean isVisible() {
			return visible;
		}

		public Rectangle getRectangle() {
			return rectangle;
		}

		/** The diagonal of the dragged rectangle, from where the drag started to where it is now. */
		public Line2D.Double getLine() {
			if (rectangle == null) {
				return null;
			}
			return new Line2D.Double(rectangle.getMinX(), rectangle.getMinY(), rectangle.getMaxX(), rectangle.getMaxY());
		}
	}

	/** Paints the dragged selection over the canvas. */
	public class SelectionPainter {

		/** Whether there is a selection being dragged to paint. */
		public boolean isActive() {
			return selection.isVisible() && selection.getRectangle() != null;
		}

		public void paint(final Graphics2D g2) {
			if (!isActive()) {
				return;
			}
			final Graphics2D g = (Graphics2D) g2.create();
			g.setColor(selectionColor);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
			g.fill(selection.getRectangle());
			g.setComposite(AlphaComposite.SrcOver);
			g.setStroke(new BasicStroke(1f));
			g.draw(selection.getRectangle());
			g.dispose();
		}
	}

	/** Describes the cells under a point of the canvas, for its tooltips. */
	public class ClusterView {
		private final boolean all;

		ClusterView(final boolean all) {
			this.all = all;
		}

		/** The text of the top cell at the point, or of every cell there; null where there is none. */
		public String describe(final Point p) {
			if (!all) {
				return getCellText(getCellAt(p));
			}
			final Point2D.Float where = coordinateMapper.toModelPoint(p);
			final StringBuilder text = new StringBuilder();
			for (final CellKind cell : cellLayout.items) {
				final Shape shape = cellLayout.getCellShape(cell);
				if (shape != null && shape.contains(where)) {
					text.append(text.length() == 0 ? "<html>" : "<br>").append(getCellText(cell));
				}
			}
			return text.length() == 0 ? null : text.toString();
		}
	}

	/** The two tooltip views of the canvas: the top cell only, or all the cells under the mouse. */
	public class ClusterViews {
		private final ClusterView top = new ClusterView(false);
		private final ClusterView all = new ClusterView(true);

		public ClusterView getClusterView(final boolean showAll) {
			return showAll ? all : top;
		}
	}

	/** The grid lines of the plot: the tick positions of both axes within the visible range. */
	public class PlotGrid {

		/**
		 * Marks the grid lines that cross {@code area} in {@code shapes}, with {@code mark}; {@code vertical}
		 * marks the vertical lines only.
		 */
		public void addShapes(final Rectangle area, final boolean vertical, final ObjectGrid shapes, final Object mark) {
			if (area == null) {
				return;
			}
			final Rectangle2D.Float range = getVisibleBounds();
			final int xTicks = chart.layout == null ? 0 : chart.layout.getXTickCount();
			final int yTicks = chart.layout == null ? 0 : chart.layout.getYTickCount();
			for (int i = 0; i <= xTicks && xTicks > 0; i++) {
				final float x = transform.transformX(range.x + range.width * i / xTicks);
				shapes.markShapeWith(new Line2D.Float(x, area.y, x, area.y + area.height), mark);
			}
			if (vertical) {
				return;
			}
			for (int i = 0; i <= yTicks && yTicks > 0; i++) {
				final float y = transform.transformY(range.y + range.height * i / yTicks);
				shapes.markShapeWith(new Line2D.Float(area.x, y, area.x + area.width, y), mark);
			}
		}
	}

	/** The gap kept between a ruler and the canvas it measures, in pixels. */
	public static class RulerSpacing {
		private int size;

		public RulerSpacing(final int size) {
			this.size = size;
		}

		public int getSize() {
			return size;
		}

		public void setSize(final int size) {
			this.size = size;
		}
	}

	/** What a ruler is drawn with: its gap to the canvas and the length of its tick marks. */
	public static class RulerContext {
		public final RulerSpacing spacing = new RulerSpacing(2);
		public int tickLength = 4;
	}

	/**
	 * Draws the horizontal ruler of the canvas: a tick mark and the value at each tick of the horizontal axis within
	 * the visible range.
	 */
	public class RulerRenderer {
		public final RulerContext context = new RulerContext();

		/**
		 * Draws the ruler of the part {@code area} of the canvas (in the canvas's pixels) into {@code bounds} of
		 * {@code g}, scaled along the axis to fit.
		 */
		public void render(final RulerContext context, final Graphics2D g, final Rectangle bounds, final Rectangle2D area) {
			if (bounds.isEmpty() || area == null || area.getWidth() <= 0) {
				return;
			}
			final Rectangle2D.Float range = getVisibleBounds();
			final int ticks = chart.layout == null ? 0 : chart.layout.getXTickCount();
			final Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.clip(bounds);
				g2.setColor(getForeground());
				g2.setFont(getFont());
				final FontMetrics metrics = g2.getFontMetrics();
				g2.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
				final double scale = bounds.getWidth() / area.getWidth();
				for (int i = 0; range != null && ticks > 0 && i <= ticks; i++) {
					final float value = range.x + range.width * i / ticks;
					final int x = (int) Math.round(bounds.x + (transform.transformX(value) - area.getX()) * scale);
					g2.drawLine(x, bounds.y, x, bounds.y + context.tickLength);
					final String text = NumberFormat.getInstance().format(value);
					g2.drawString(text, x - metrics.stringWidth(text) / 2, bounds.y + context.tickLength + metrics.getAscent());
				}
			} finally {
				g2.dispose();
			}
		}
	}

	/** The transform between values and pixels of the plot. */
	public final ViewTransform transform = getPlot();

	/** The data of the canvas as its axes read it. */
	public final PlotData model = new PlotData();

	/** The fields on the two axes. */
	public final AxisFields fields = new AxisFields();

	public final FieldLayout layout = new FieldLayout();

	public final FieldConfig config = new FieldConfig();

	public final FieldData chartData = new FieldData();

	public final FieldAxisModel axisModel = new FieldAxisModel();

	/** Draws the ruler of the horizontal axis (RulerPanel). */
	public final RulerRenderer renderer = new RulerRenderer();

	/** The area dragged out with the mouse. */
	public final DragSelection selection = new DragSelection();

	/** Paints {@link #selection}. */
	public final SelectionPainter painter = new SelectionPainter();

	public final ClusterViews clusterViews = new ClusterViews();

	public final PlotGrid grid = new PlotGrid();

	/** The label layer drawn over the canvas, null for none. */
	public ChartInteraction overlay;

	/** The areas of the axis labels and of the value labels, null while they are not shown. */
	public JComponent labelArea;
	public JComponent valueArea;

	/** The component the canvas shows its view through, and the button that adds its guidelines and zones. */
	public JComponent delegatingView;
	public GuidelineZoneButton guidelineZoneButton;

	private LayoutInfo layoutInfo;
	private AbstractBindingRegistry registry;
	private AbstractCachedBitSet selectionFilter;
	private boolean enabled2 = true;
	private final List<ResultListener> resultListeners = new ArrayList<ResultListener>();
	private int xField = -1;
	private int yField = -1;
	private GuidelineStyles guidelineStyles;
	private boolean trendVisible;
	private boolean lineVisible;
	private boolean lineEditable;
	private AbstractNumericValue lineFormula;
	private final Rectangle plotArea = new Rectangle();

	public ChartCanvas() {
	}

	// the canvas as a view of its session (SessionView)

	/** Shows {@code model} under the layout key {@code layout}, for the registry {@code caller}. */
	public void attach(final ViewKey layout, final DataTable2 model, final AbstractBindingRegistry caller, final Component awtParent,
			final boolean isProbe) {
		this.layoutInfo = layout;
		this.registry = caller;
		setTable(model);
	}

	/** Lets go of the table, the registry, the selection and the listeners. */
	public void dispose() {
		resultListeners.clear();
		selectionFilter = null;
		registry = null;
		setTable(null);
	}

	/** A change of the table or of its settings: the canvas lays out and paints again. */
	public void handle(final ChangeEvent2 changeEvent) {
		invalidateLayout();
	}

	/** The registry the canvas was attached with. */
	public AbstractBindingRegistry getController() {
		return registry;
	}

	/** Whether the canvas has a selection to hand on as a filter. */
	public boolean isReady2() {
		return enabled2 && selectionFilter != null;
	}

	public void refresh() {
		invalidateLayout();
	}

	public void addListener(final ResultListener listener) {
		resultListeners.add(listener);
	}

	public void removeListener(final ResultListener listener) {
		resultListeners.remove(listener);
	}

	public void setEnabled2(final boolean enabled) {
		enabled2 = enabled;
	}

	/** The filter of the selection made on the canvas; null while there is none or the canvas is disabled. */
	public AbstractCachedBitSet getRenderer() {
		return enabled2 ? selectionFilter : null;
	}

	/** Sets the filter of the selection made on the canvas (null for none) and hands it to the result listeners. */
	public void setSelectionFilter(final AbstractCachedBitSet filter) {
		this.selectionFilter = filter;
		if (enabled2) {
			final NodeChangeEvent event = new NodeChangeEvent((SessionView) this, filter != null, !isReady2());
			for (final ResultListener listener : new ArrayList<ResultListener>(resultListeners)) {
				listener.onResult(event);
			}
		}
	}

	// the key of the view

	/** The key the settings of the canvas (its guidelines and zones) are stored under. */
	public LayoutInfo getLayoutInfo() {
		return layoutInfo;
	}

	public void setLayoutInfo(final LayoutInfo layoutInfo) {
		this.layoutInfo = layoutInfo;
	}

	/** {@link #getLayoutInfo()} as the settings key its guidelines and zones are looked up with. */
	public Key2 getKey() {
		return (Key2) layoutInfo;
	}

	/** The settings key of the view (as {@link #getKey()}), under which its menus record their setting changes. */
	public Key2 getViewKey() {
		return getKey();
	}

	/** The settings key of the view (as {@link #getKey()}) that its context menu stores and clears its guidelines and zones under. */
	public Key2 getSelection() {
		return getKey();
	}

	/** The data table of the view's document: the table the canvas shows (see {@link #getTable()}). */
	public DataTable2 getDocument() {
		return getTable();
	}

	// the fields and styles of the axes

	/** Shows the fields {@code x} and {@code y} of the table on the horizontal and the vertical axis. */
	public void selectFields(final int x, final int y) {
		xField = x;
		yField = y;
		state.indices.select(x, y);
		final DataTable2 table = getTable();
		if (table != null) {
			model.mappers.set(AccessorFactory.createAccessor(table, x), AccessorFactory.createAccessor(table, y));
		}
		invalidateLayout();
	}

	public GuidelineStyles getGuidelineStyles() {
		return guidelineStyles;
	}

	public void setGuidelineStyles(final GuidelineStyles guidelineStyles) {
		this.guidelineStyles = guidelineStyles;
		repaint();
	}

	/** The guideline styles under the name the axis range calculation uses. */
	public GuidelineStyles getStyles() {
		return guidelineStyles;
	}

	// trend and drawn line

	public boolean isTrendVisible() {
		return trendVisible;
	}

	public void setTrendVisible(final boolean trendVisible) {
		this.trendVisible = trendVisible;
		repaint();
	}

	public boolean isLineVisible() {
		return lineVisible;
	}

	public void setLineVisible(final boolean lineVisible) {
		this.lineVisible = lineVisible;
		repaint();
	}

	public boolean isLineEditable() {
		return lineEditable;
	}

	public void setLineEditable(final boolean lineEditable) {
		this.lineEditable = lineEditable;
	}

	/** The formula of the line drawn on the canvas, null while there is none. */
	public AbstractNumericValue getLineFormula() {
		return lineFormula;
	}

	/** The part of the drawn line within {@code bounds} (pixels of the canvas), null while there is no line. */
	public Line2D.Double getLineSegment(final Rectangle bounds) {
		return lineFormula == null ? null : lineFormula.toLine(bounds);
	}

	public void setLineFormula(final AbstractNumericValue lineFormula) {
		this.lineFormula = lineFormula;
		repaint();
	}

	// the plot area

	/** Lays the plot out for the current size: the plot area is the component less its insets. */
	public void ensureLayout() {
		final java.awt.Insets insets = getInsets();
		plotArea.setBounds(insets.left, insets.top, Math.max(0, getWidth() - insets.left - insets.right),
				Math.max(0, getHeight() - insets.top - insets.bottom));
	}

	/** The area of the component the data is plotted in. */
	public Rectangle getPlotArea() {
		ensureLayout();
		return new Rectangle(plotArea);
	}

	/**
	 * The area of the canvas in its own pixels: the whole component with {@code withInsets}, else the plot area;
	 * {@code layOut} lays the canvas out first.
	 */
	public Rectangle2D getArea(final boolean withInsets, final boolean layOut) {
		if (layOut) {
			ensureLayout();
		}
		return withInsets ? new Rectangle(0, 0, getWidth(), getHeight()) : new Rectangle(plotArea);
	}

	/** The size of {@link #getArea(boolean, boolean) the area} of the canvas, laid out. */
	public Dimension getPlotSize(final boolean withInsets) {
		return getArea(withInsets, true).getBounds().getSize();
	}

	/** The area of the canvas a ruler measures (the same as {@link #getArea(boolean, boolean)}). */
	public Rectangle2D computeArea(final boolean withInsets, final boolean layOut) {
		return getArea(withInsets, layOut);
	}

	/**
	 * The size the ruler of the horizontal axis takes below its gap: as wide as the canvas (with {@code withInsets})
	 * or its plot area, as high as its tick marks and one line of the canvas's font.
	 */
	public Dimension measure(final boolean withInsets) {
		final Font font = getFont();
		final int textHeight = font == null ? 0 : getFontMetrics(font).getHeight();
		return new Dimension(getPlotSize(withInsets).width, renderer.context.tickLength + textHeight);
	}

	/** The range of the data that is shown. */
	public Rectangle2D.Float getPlotBounds() {
		return ViewTransform.copyToRectangle2DFloat(getVisibleBounds());
	}

	/** Shows the range {@code bounds} of the data. */
	public void applyBounds(final Rectangle2D.Float bounds) {
		setVisibleBounds(bounds);
		repaint();
	}

	/** Whether the zoom can be locked: while the canvas is zoomed in. */
	public boolean isLockable() {
		return isZoomed();
	}

	/** Switches zooming and scrolling off or on again (see {@link #isLocked()}). */
	public void setFrozen(final boolean frozen) {
		setLocked(frozen);
	}

	/** Keeps the zoomed range shown; released, the canvas shows all the data again. */
	public void setPinned(final boolean pinned) {
		if (!pinned && isZoomed()) {
			applyBounds(getDataBounds());
		}
	}

	/** The element the zoom tool has marked on the canvas, null for none. */
	public NamedSymbol getSelectedSymbol() {
		return getMode();
	}

	/** How the view bounds its rows: the element the zoom tool has marked (as {@link #getSelectedSymbol()}). */
	public NamedSymbol getStrategy() {
		return getMode();
	}

	/** Whether the view keeps its dimension rows fixed (its popup menu sets it). */
	public boolean isFrozenRows() {
		return Boolean.TRUE.equals(ViewVolatileSettingsRegistry.frozenRows.get(this));
	}

	/** Whether the view shows summary rows (its popup menu sets it). */
	public boolean isSummaryRows() {
		return Boolean.TRUE.equals(ViewVolatileSettingsRegistry.summaryRows.get(this));
	}

	/** The paint the axis lines are blended from: the fill of {@code canvas}'s background, null when it has none. */
	public Paint getFillPaint(final ChartCanvas canvas) {
		return canvas.isOpaque() ? canvas.getBackground() : null;
	}

	/** Lays the canvas out before one of its rulers or previews paints. */
	public void prepare() {
		ensureLayout();
	}

	/**
	 * Lays the canvas out before the settings of {@code property} (the guidelines of one of its axes) are read against
	 * the fields it shows (AxisRangeCalculator).
	 */
	public void applyFilter(final com.quarelia.NodeProperty<?> property) {
		ensureLayout();
	}

	// selection dragged with the mouse

	public void startSelection() {
		selection.rectangle = null;
		selection.visible = true;
		repaint();
	}

	public void setSelectionRectangle(final Rectangle rectangle) {
		selection.rectangle = rectangle == null ? null : new Rectangle(rectangle);
		repaint();
	}

	/** Ends the drag: the dragged rectangle stays as the selected area ({@link DragSelection#getRectangle()}), no longer drawn. */
	public void finishSelection() {
		selection.visible = false;
		repaint();
	}

	public void cancelSelection() {
		selection.rectangle = null;
		selection.visible = false;
		repaint();
	}

	// painting

	/** Paints the plot and the selection into {@code g2}, for a layer that draws the canvas over others. */
	public void paintContent(final Graphics2D g2) {
		layerPainter.paintLayer(g2, true, false);
		painter.paint(g2);
	}
}
