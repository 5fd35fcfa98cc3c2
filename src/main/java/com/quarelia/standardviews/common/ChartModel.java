package com.quarelia.standardviews.common;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.Timer;

import com.quarelia.AbstractVisualNode;
import com.quarelia.ChartSeries;
import com.quarelia.DataTable2;
import com.quarelia.Expression2;
import com.quarelia.PopupController;

/**
 * The chart component of the standard views: a zoomable plot ({@link BaseTool}) that holds the data
 * of its view, the cells laid out from it, and the state and options the views drawn on it
 * (line, arrow and graph renderers, label layer, selection tools) read and set.
 */
public abstract class ChartModel extends BaseTool {

	/** The layout of the chart's axes and cells. */
	public class Frame {
		public ChartLayout layout;

		/** The settings the frame is painted with. */
		public final FrameSettings settings = new FrameSettings();

		/** The columns shown on the two axes (the same as the controller's {@link ChartController#indices}). */
		public final ChartController.FieldIndices fieldSelection = controller.indices;

		/**
		 * Paints the part {@code area} of the chart (in the chart's pixels) into {@code bounds} of {@code g}, scaled to
		 * fit: the previews of the chart.
		 */
		public void paint(FrameSettings settings, Graphics2D g, Rectangle2D bounds, Rectangle2D area) {
			if (bounds.isEmpty() || area == null || area.isEmpty()) {
				return;
			}
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.clip(bounds);
				g2.translate(bounds.getX(), bounds.getY());
				g2.scale(bounds.getWidth() / area.getWidth(), bounds.getHeight() / area.getHeight());
				g2.translate(-area.getX(), -area.getY());
				layerPainter.paintLayer(g2, true, false);
			} finally {
				g2.dispose();
			}
		}
	}

	/** The settings a frame is painted with: its layout. */
	public class FrameSettings {
		public final FrameLayout layout = new FrameLayout();
	}

	/** The layout of the frame around the plot. */
	public class FrameLayout {

		/** The width kept free beside the plot (the chart's right inset, as the plot is the chart less its insets). */
		public int getGutterWidth() {
			return getInsets().right;
		}
	}

	/** The analysis drawn over the chart (moving averages): the layout its paths are located in. */
	public static class Analysis {
		public ChartLayout locator;
	}

	/** The data the chart shows. */
	public static class Source {
		public DataTable2 table;
	}

	public final ChartPlot plot = new ChartPlot();

	/** The chart as the host that the layers drawn over it map their data onto (ZoneLayers). */
	public final ChartHost canvas = this;

	public final Analysis analysis = new Analysis();

	public final Source source = new Source();

	/** The name of the chart as its settings edit it: whether it is shown, and the name the user gave (none: null). */
	public static class NameNode {
		public boolean shown = true;
		public String label;

		/** Whether the chart shows its name. */
		public boolean getChildren() {
			return shown;
		}

		/** The name that the user gave the chart, or null. */
		public String getLabelText() {
			return label;
		}
	}

	/** The chart's name (ViewSettingsAdapter). */
	public final NameNode node = new NameNode();

	public final PlotOptions options = new PlotOptions();

	public final ChartRenderOptions renderOptions = new ChartRenderOptions();

	/** The render options under the name the text painting uses. */
	public final ChartRenderOptions textOptions = renderOptions;

	public final ChartController controller = new ChartController();

	/** The interaction state; busy while the chart lays out. */
	public final ChartController state = controller;

	/** The frame of the chart (made after the controller, whose field indices it reads). */
	public final Frame chart = new Frame();

	public final CoordinateMapper coordinateMapper = new CoordinateMapper();

	/** The same mapper under the name the label layer uses. */
	public final CoordinateMapper coordinates = coordinateMapper;

	public final CellLayout cellLayout = new CellLayout();

	/** The laid-out cells under the name the canvas tools look a shape's item up by. */
	public final CellLayout shapeMap = cellLayout;

	public final LabelOverlayPane labelOverlay = new LabelOverlayPane();

	public final ChartOverlays overlays = new ChartOverlays();

	/** The component the chart's previews are added to. */
	public Container container = this;

	public LabelMenuActions labelActions;

	/** The label layer of the chart, when it has one. */
	public ChartInteraction labelLayer;

	public ItemLayer itemLayer;

	public MovingAverageArrowView arrowView;

	/** Paints the chart's layers into another graphics (previews). */
	public final LayerPainter layerPainter = new LayerPainter() {
		@Override
		public void paintLayer(Graphics2D g, boolean background, boolean selectedOnly) {
			if (background) {
				paintComponent(g);
			}
			if (itemLayer != null && (!background || !selectedOnly)) {
				itemLayer.paintContent(g);
			}
		}
	};

	/** The ids of the nodes that are active (selected). */
	public final Set<Integer> activeIds = new HashSet<Integer>();

	public float alpha = 1f;
	public Color selectionColor = Color.ORANGE;
	public Color edgeColor = Color.GRAY;
	public int groupMode;
	public int colorMode = -1;
	public int valueIndex = -1;
	public boolean showValues;
	public boolean skipHidden = true;
	public boolean outlined;
	public boolean hideMissing;
	public AbstractVisualNode filter;
	public AbstractVisualNode colorSource;
	public AbstractVisualNode labelSource;
	public AbstractVisualNode valueList;
	public Expression2 format;

	/**
	 * The bindings of the chart's colour, bar and label (flagA, flagB, flagC) and the columns they are on (modeOne,
	 * modeTwo, modeThree; -1 for none), whose value legends the chart's legend popup shows (PopupActionListener).
	 */
	public AbstractVisualNode flagA;
	public AbstractVisualNode flagB;
	public AbstractVisualNode flagC;
	public int modeOne = -1;
	public int modeTwo = -1;
	public int modeThree = -1;

	private DataTable2 table;
	private DataTable2 altContext;
	private DataTable2 model;
	private ChartSeries series;
	private ViewOptions viewOptions;
	private String renderKey;
	private String missingLabel = "";
	private Rectangle previewBounds;
	/** Set by a chart that makes models of its selection. */
	protected Object modelFactory;
	private Rectangle2D.Float extraBounds;
	private CellKind hovered;
	private CellKind highlighted;
	private AbstractGraphRenderer hoveredNode;
	private AbstractGraphRenderer selectedNode;
	private boolean laidOut;
	private boolean paintSuspended;
	private boolean flagged;
	private float margin;
	private float maxHeight = Float.MAX_VALUE;
	private float widthValue = 1f;
	private float pointAlpha = 1f;
	private float shadowAlpha = 0.3f;
	private int shadowCount;
	private int insetAmount;
	private int colorIndex;
	private Timer activeGesture;

	public boolean isBusy() {
		return state.isBusy();
	}

	public boolean isReady() {
		return !isBusy() && table != null;
	}

	public boolean isDataLoaded() {
		return table != null;
	}

	public boolean hasChartData() {
		return table != null && table.getRowCount() > 0;
	}

	public boolean isAvailable() {
		return options.isEnabled();
	}

	public boolean isInteractiveMode() {
		return options.isInteractive();
	}

	public boolean hasRowFocus() {
		return controller.index.getFocus() >= 0;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	// the data

	public DataTable2 getTable() {
		return table;
	}

	/** The source of the chart's panel settings (colour, bold labels): its table. */
	public com.quarelia.PanelSource getPanelSource() {
		return table;
	}

	/** The table whose values the chart's legend popup lists: the chart's table. */
	public DataTable2 getOwnerView() {
		return table;
	}

	/** The highlighted rows of the chart's data (its table's interaction), or null while it has no table. */
	public com.quarelia.HighlightedRows highlighting;

	/** The table under which the chart looks up its highlighted rows: its own. */
	/** The key under which the chart's view keeps its filter state (ColumnFilter): the view's layout key where the chart is a session view. */
	public com.quarelia.LayoutInfo getFilterSettings() {
		return this instanceof com.quarelia.pub.SessionView ? ((com.quarelia.pub.SessionView) this).getLayoutInfo() : null;
	}

	public DataTable2 getHighlightKey() {
		return table;
	}

	public void setTable(DataTable2 table) {
		this.table = table;
		source.table = table;
		highlighting = table == null ? null : table.getInteraction().getHighlighting();
		invalidateLayout();
	}

	public DataTable2 getData() {
		return table;
	}

	public DataTable2 getDataTable() {
		return table;
	}

	public DataTable2 getContext() {
		return table;
	}

	/** The table under the other filter, or the chart's own table when it has none. */
	public DataTable2 getAltContext() {
		return altContext != null ? altContext : table;
	}

	public void setAltContext(DataTable2 altContext) {
		this.altContext = altContext;
	}

	/** The table the chart's settings are read from: its own table. */
	public DataTable2 getSettings() {
		return table;
	}

	/** The model the chart draws: the one set with {@link #setModel(DataTable2)}, else its table. */
	public DataTable2 getModel() {
		return model != null ? model : table;
	}

	public void setModel(DataTable2 model) {
		this.model = model;
		invalidateLayout();
	}

	public DataTable2 getDataSource() {
		return getModel();
	}

	public ChartSeries getSeries() {
		return series;
	}

	public void setSeries(ChartSeries series) {
		this.series = series;
		repaint();
	}

	public ViewOptions getOptions() {
		return viewOptions;
	}

	public void setOptions(ViewOptions viewOptions) {
		this.viewOptions = viewOptions;
	}

	public String getRenderKey() {
		return renderKey;
	}

	public void setRenderKey(String renderKey) {
		this.renderKey = renderKey;
	}

	public String getMissingLabel() {
		return missingLabel;
	}

	// layout

	public boolean isLaidOut() {
		return laidOut;
	}

	/** Marks the layout up to date: its renderers have handed their laid-out cells to {@link #cellLayout}. */
	public void markLaidOut() {
		laidOut = true;
	}

	/** Marks the layout out of date; the chart lays out again when it next paints. */
	public void invalidateLayout() {
		laidOut = false;
		cellLayout.clear();
		repaint();
	}

	public void resetState() {
		hovered = null;
		highlighted = null;
		hoveredNode = null;
		selectedNode = null;
		controller.index.setFocus(-1);
	}

	/** The interaction state of the chart. */
	public ChartController getState() {
		return state;
	}

	/** The factory the chart makes models of its selection with; none unless one is set. */
	public Object getModelFactory() {
		return modelFactory;
	}

	public float getMargin() {
		return margin;
	}

	public float getMaxHeight() {
		return maxHeight;
	}

	public int getInsetAmount() {
		return insetAmount;
	}

	public Rectangle2D.Float getExtraBounds() {
		return extraBounds;
	}

	/** Adds the bounds to the area that is painted again. */
	public void trackBounds(Rectangle2D.Float bounds) {
		if (bounds != null) {
			repaint(bounds.getBounds());
		}
	}

	/** The bounds grown by the insets, added to the area that is painted again. */
	public Rectangle2D.Float trackBounds(Rectangle2D.Float bounds, java.awt.Insets insets) {
		Rectangle2D.Float result = new Rectangle2D.Float(bounds.x - insets.left, bounds.y - insets.top,
				bounds.width + insets.left + insets.right, bounds.height + insets.top + insets.bottom);
		trackBounds(result);
		return result;
	}

	/** The bounds cut to the clip rectangle, when the chart has one. */
	public Rectangle2D.Float clipBounds(Rectangle2D.Float bounds) {
		Rectangle2D.Float clip = getClipRectangle();
		if (clip == null || bounds == null) {
			return bounds;
		}
		Rectangle2D.Float result = new Rectangle2D.Float();
		Rectangle2D.intersect(bounds, clip, result);
		return result;
	}

	public float getUnitWidth(ChartLayout cell) {
		Rectangle2D.Float data = getDataBounds();
		return data.width <= 0 ? 1f : data.width;
	}

	public float getUnitHeight(ChartLayout cell) {
		Rectangle2D.Float data = getDataBounds();
		return data.height <= 0 ? 1f : data.height;
	}

	// bounds of the axes: x is the horizontal (true) or vertical (false) data range; A, B and C the extra axes

	public boolean hasClamp() {
		return getClipRectangle() != null;
	}

	public boolean isClampMinX() {
		return limitedView;
	}

	public boolean isClampMaxX() {
		return limitedView;
	}

	public float getLowerX(boolean horizontal) {
		Rectangle2D.Float b = getDataBounds();
		return horizontal ? b.x : b.y;
	}

	public float getUpperX(boolean horizontal) {
		Rectangle2D.Float b = getDataBounds();
		return horizontal ? b.x + b.width : b.y + b.height;
	}

	public boolean hasBoundsA() {
		return false;
	}

	public float getLowerA(boolean horizontal) {
		return getLowerX(horizontal);
	}

	public float getUpperA(boolean horizontal) {
		return getUpperX(horizontal);
	}

	public boolean hasBoundsB() {
		return false;
	}

	public float getLowerB(boolean horizontal) {
		return getLowerX(horizontal);
	}

	public float getUpperB(boolean horizontal) {
		return getUpperX(horizontal);
	}

	public boolean hasBoundsC() {
		return false;
	}

	public float getLowerC(boolean horizontal) {
		return getLowerX(horizontal);
	}

	public float getUpperC(boolean horizontal) {
		return getUpperX(horizontal);
	}

	// painting

	public boolean isPaintSuspended() {
		return paintSuspended;
	}

	public void setPaintSuspended(boolean paintSuspended) {
		this.paintSuspended = paintSuspended;
		if (!paintSuspended) {
			repaint();
		}
	}

	/** Whether drawing is held back (the same as {@link #isPaintSuspended()}). */
	public boolean isDrawingSuppressed() {
		return paintSuspended;
	}

	/** The area the data is drawn in, in pixels; null while the chart has no visible range. */
	public Rectangle getChartBounds() {
		Rectangle2D.Float visible = getVisibleBounds();
		return visible == null ? null : scale(visible).getBounds();
	}

	/** The paint behind the given item of the chart (null: the chart itself): the chart's background. */
	public Paint getBackgroundPaint(Object item) {
		return getBackground();
	}

	public boolean isPaintEnabled() {
		return !paintSuspended && isShowing();
	}

	/** The popup controller installed on the chart, or null. */
	public PopupController getPopupController() {
		return PopupController.getController(this);
	}

	public boolean isSelectionEnabled() {
		return options.isInteractive();
	}

	public boolean isEnabledFor(CellKind cell) {
		return options.isEnabled() && cell != null;
	}

	public boolean isShowAll() {
		return filter == null;
	}

	/**
	 * What the chart's graph renderer shows (LinkGraphRenderer): all nodes while no filter hides some
	 * ({@link #isShowAll()}), and the selected node's details while the chart can be selected in.
	 */
	public class GraphDisplaySettings {
		public final java.util.function.Supplier<Boolean> showAll = ChartModel.this::isShowAll;

		public boolean showsDetails() {
			return isSelectionEnabled();
		}

		/** Whether the view renders all its rows, the hidden ones too (as {@link #showAll}). */
		public boolean getRenderMode() {
			return isShowAll();
		}
	}

	public final GraphDisplaySettings displayOptions = new GraphDisplaySettings();

	public GraphDisplaySettings getDisplaySettings() {
		return displayOptions;
	}

	/** The layout of the table's nodes (no x/y columns; all shown as {@link #isShowAll()}), as ViewContext2.createLayout makes one. */
	public ChartLayout createCellRange(DataTable2 table) {
		return new ChartLayout(new RenderKey(table, -1, -1, null, isShowAll(), -1, false, false, false));
	}

	public boolean isShowNulls() {
		return !hideMissing;
	}

	public boolean isVisibleFilter() {
		return filter != null;
	}

	/** Whether the colour can be told from the background of the chart. */
	public boolean isInView(Color color) {
		return color != null && !color.equals(getBackground());
	}

	public int getShadowCount() {
		return shadowCount;
	}

	public float getShadowAlpha() {
		return shadowAlpha;
	}

	public boolean isHiddenCountShown() {
		return showValues;
	}

	/**
	 * The size of the counts drawn on clusters (LinkGraphRenderer's count of hidden members, which it fits as the
	 * text's size): that of the chart's font; 1 where the chart has no font yet.
	 */
	public float getCountFont() {
		final Font font = getFont();
		return font == null ? 1f : font.getSize2D();
	}

	public int getPointCount() {
		return table == null ? 0 : table.getRowCount();
	}

	public float getPointAlpha() {
		return pointAlpha;
	}

	public float getWidthValue() {
		return widthValue;
	}

	public int getColorIndex() {
		return colorIndex;
	}

	/** The shapes of the chart changed: lays out and paints again. */
	public void onShapesChanged(Shape area) {
		invalidateLayout();
	}

	/** The animation of the gesture (zoom, pan) running on the chart, or null. */
	public Timer getActiveGesture() {
		return activeGesture;
	}

	public void setActiveGesture(Timer activeGesture) {
		this.activeGesture = activeGesture;
	}

	// previews

	public void setPreviewBounds(Rectangle bounds) {
		this.previewBounds = bounds;
	}

	public Rectangle getPreviewBounds() {
		return previewBounds;
	}

	public float getPreferredWidth() {
		return getPreferredSize().width;
	}

	// cells under the mouse

	/** The cell at the screen point, or null. */
	public CellKind getCellAt(Point2D where) {
		Point2D.Float p = coordinateMapper.toModelPoint(where);
		for (CellKind cell : cellLayout.items) {
			Shape shape = cellLayout.getCellShape(cell);
			if (shape != null && shape.contains(p)) {
				return cell;
			}
		}
		return null;
	}

	public String getCellText(CellKind cell) {
		return cell == null ? null : String.valueOf(cell);
	}

	public CellKind getHovered() {
		return hovered;
	}

	public void setHovered(CellKind cell) {
		if (cell != hovered) {
			hovered = cell;
			repaint();
		}
	}

	public CellKind getHighlighted() {
		return highlighted;
	}

	public void setHighlighted(CellKind cell) {
		if (cell != highlighted) {
			highlighted = cell;
			repaint();
		}
	}

	/** Shows the cell highlighted (as {@link #setHighlighted(CellKind)}; ZoomPopup keeps its preview's highlight on the hovered cell). */
	public void updateHighlight(CellKind cell) {
		setHighlighted(cell);
	}

	/** A click on a cell selects it (or clears the selection on a click beside the cells). */
	public void onCellClicked(CellKind cell, MouseEvent e) {
		setHighlighted(cell);
	}

	/** Adds the entries of the cell's popup menu; the label entries, when the chart has them. */
	public void addMenuItems(JPopupMenu menu, CellKind cell) {
		if (labelActions != null) {
			menu.add(labelActions.labelFormatItem());
		}
	}

	/** The chart's own entries of its context menu (its settings menu), which the zoom tool appends; the views that have them set them. */
	protected com.quarelia.standardviews.StandardViewMenus contextMenus;

	public com.quarelia.standardviews.StandardViewMenus getContextMenus() {
		return contextMenus;
	}

	// graph nodes: the graph renderers drawn on the chart (each registers when its bounds are set)

	private final java.util.List<AbstractGraphRenderer> renderers = new java.util.ArrayList<AbstractGraphRenderer>();

	@Override
	public void setModel(StandardView2 view) {
		if (view instanceof AbstractGraphRenderer && !renderers.contains(view)) {
			renderers.add((AbstractGraphRenderer) view);
		}
		super.setModel(view);
	}

	/** The item (a cell, a node or a label's key) that the chart's label layer holds at the point, or null where it has none. */
	public Object hitTest(Point2D p) {
		return labelLayer == null ? null : labelLayer.hitTest(p, 5, false);
	}

	/** The graph renderer with a node at the point, or null. */
	public AbstractGraphRenderer getNodeAt(Point2D p) {
		for (AbstractGraphRenderer renderer : renderers) {
			if (renderer.isVisible() && renderer.getNodeAt(p) != null) {
				return renderer;
			}
		}
		return null;
	}

	/** The tool tip of a graph renderer: its name. */
	public String getNodeLabel(AbstractGraphRenderer renderer) {
		return renderer == null ? null : renderer.name;
	}

	/** A click on a graph renderer selects the node under the mouse in it. */
	public void handleNodeClick(AbstractGraphRenderer renderer, MouseEvent e) {
		setSelectedNode(renderer);
		renderer.setSelectedNode(renderer.getNodeAt(e.getPoint()));
	}

	/** Adds the popup entries of a graph renderer: those of the node under the mouse, when it has one. */
	public void addNodeMenu(JPopupMenu menu, AbstractGraphRenderer renderer) {
		addMenuItems(menu, hovered);
	}


	public AbstractGraphRenderer getHoveredNode() {
		return hoveredNode;
	}

	public void setHoveredNode(AbstractGraphRenderer node) {
		hoveredNode = node;
		repaint();
	}

	public AbstractGraphRenderer getSelectedNode() {
		return selectedNode;
	}

	/** Where the chart's points start: the x that the drawn shapes are measured from (the left edge of the points that a graph renderer laid out last, 0 until one has). */
	public static class PlotLayout {
		public float minX;
	}

	/** The layout the canvas tools measure drawn shapes against. */
	public final PlotLayout layout = new PlotLayout();

	/** The rows whose points lie in a drawn shape. */
	public static class ShapeRows {

		private final java.util.List<Integer> rows = new java.util.ArrayList<Integer>();

		void add(int row) {
			rows.add(Integer.valueOf(row));
		}

		/** The rows that the table holds, in the order their points were found. */
		public int[] getRowIndices(DataTable2 table) {
			final int count = table == null ? 0 : table.getRowCount();
			final java.util.List<Integer> found = new java.util.ArrayList<Integer>();
			for (Integer row : rows) {
				if (row.intValue() >= 0 && row.intValue() < count) {
					found.add(row);
				}
			}
			final int[] result = new int[found.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = found.get(i).intValue();
			}
			return result;
		}
	}

	/** The rows of the selected graph renderer's points that lie in the shape, their x taken from {@code originX}. */
	public ShapeRows getIndices(Shape shape, float originX) {
		final ShapeRows result = new ShapeRows();
		final AbstractGraphRenderer renderer = getSelectedItem();
		final ChartLayout points = renderer == null ? null : renderer.startCell;
		if (shape == null || points == null) {
			return result;
		}
		for (int i = 0, n = points.getPointCount(); i < n; i++) {
			final Point2D.Float p = points.getPointPosition(i, new Point2D.Float());
			if (p != null && shape.contains(p.x - originX, p.y)) {
				result.add(points.getSourceIndex(i));
			}
		}
		return result;
	}

	/** The graph renderer of the chart that the selection points at, or null. */
	public AbstractGraphRenderer getSelectedItem() {
		return renderers.contains(selectedNode) ? selectedNode : null;
	}

	public void setSelectedNode(AbstractGraphRenderer node) {
		selectedNode = node;
		repaint();
	}
}
