package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ChangeEvent2;
import com.quarelia.ColumnFilter;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.ViewSettings;
import com.quarelia.bean.GuiContext;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPopupMenu;

/**
 * The base class for "Standard Views".
 */
public abstract class AbstractStandardView extends BaseStandardView2 {
	
	public final BaseStandardWindow context;
	public final CollationElementStream viewState;

	/** The selection of the items that the shape tools drive. */
	public final ShapeSelection selection = new ShapeSelection(this);

	/** The transform from data to screen coordinates. */
	public final com.quarelia.util.ViewTransform transform = geometry;

	/** The panel that the view draws its page on: the view itself (the connectors take its background as the page's). */
	public final javax.swing.JPanel panel = this;

	/** The view drawn over this one, whose labels this view's labels keep clear of; null where there is none. */
	public AbstractStandardView overlayView;

	/** The places that this view's labels take (LabelRenderer of the view under it fills them too). */
	public final LabelOccupancy occupancy = new LabelOccupancy();
	private boolean dirty = false;
	
	@Override
	public Rectangle2D.Float getContentSize() {
		return viewState.axes.getBounds();
	}

	public AbstractStandardView(BaseStandardWindow context) {
		super(context);
		
		// State.
		this.context = context;
		this.viewState = createViewState();
		addChild(viewState.cells);
		addChild(viewState.axes);
		
		// Background layer.
		backgroundLayer = new PlotItem(this, tag);
		addChild(backgroundLayer);
	}
	
	public CollationElementStream createViewState() {
		return new CollationElementStream(this);
	}
	
	@Override
	public void layoutChildren() {
		super.layoutChildren();
		dirty = true;
	}
	
	@Override
	protected ShapeOverlay createOverlay() {
		return new LabelRenderer(this);
	}
	
	@Override
	public void applyChange(ChangeEvent2 changeEvent) {
		String t = ToolbarActions.getKey();
		boolean repaint = false;
		
		// Does view accept selections?
		if (changeEvent.affects(LayoutMode.ACCEPTS_SELECTIONS)) repaint = true;
		
		// New filter?		
		if (changeEvent.affects(ColumnFilter.FILTER)) {
			// Select chart based on any filter columns.
			String filterColumnName = null;
			int filterColumnIndex = new ColumnFilter(context).findFilterColumn(context.getDataTable());
			if (filterColumnIndex != -1) {
				filterColumnName = context.getDataTable().getColumnName(filterColumnIndex);
			}
			LayoutMode.CHART_SELECTION.handler.select(context.getDataTable(), context.getViewKey(), filterColumnName);
			
			// Update legend page.
			context.getSettings().legend.page.update();
		}
		

		// Annotation settings?
		if (changeEvent.affects(LayoutMode.ANNOTATIONS)) {
			viewState.updateAnnotations();
			repaint = true;
		}
		
		if (
			// Filter or view setting changed.
			new ColumnFilter(context).isAffectedBy(changeEvent) || changeEvent.affects(context, ViewSettingEditor.context) ||
			// Colours
			changeEvent.affects(LayoutMode.BACKGROUND_COLOUR) || changeEvent.affects(LayoutMode.COLOUR_SCHEME) || changeEvent.affects(LayoutMode.COLOUR_MODE) ||
			context.getSettings().legend.isAffectedBy(changeEvent) || 
			context.getSettings().colourSettings.isAffectedBy(changeEvent) || 
			context.getSettings().paletteSettings.isAffectedBy(changeEvent) ||
			// Chart element, animation, axes, series colours
			changeEvent.affects(LayoutMode.CHART_ELEMENT) || context.getSettings().chartElements.isAffectedBy(changeEvent) || changeEvent.affects(LayoutMode.ANIMATION) || 
			changeEvent.affects(LayoutMode.SHOW_AXES) || changeEvent.affects(LayoutMode.SERIES_COLOURS) ||
			// Diagram Size
			changeEvent.affects(LayoutMode.DIAGRAM_SIZE) || 
			// Margins
			changeEvent.affects(LayoutMode.MARGINS) || 
			// Average Curve / Reference Lines
			changeEvent.affects(LayoutMode.AVERAGE_CURVE) || changeEvent.affects(LayoutMode.REFERENCE_LINES) ||
			// Centre Tracker
			changeEvent.affects(LayoutMode.CENTRE_TRACKER) ||  changeEvent.affects(LayoutMode.CENTRE_TRACKER_MODE) ||
			context.getSettings().chartElements.isAffectedBy(changeEvent) || changeEvent.affects(LayoutMode.CHART_STYLE) ||
			// Axis settings
			context.getSettings().axisSettings.isAffectedBy(changeEvent) || ViewSettings.isAxisChange(changeEvent)|| 
			changeEvent.affects(Constants.DATA_RANGE) ||
			// Grid lines
			changeEvent.affects(LayoutMode.GRID_LINES) ||
			//DH indexes
			changeEvent.affects(LayoutMode.DH_INDEXES) || 
			// DH start
			changeEvent.affects(LayoutMode.DH_START) ||
			// axis settings
 			changeEvent.affects(LayoutMode.AXIS_SETTINGS) || changeEvent.affects(LayoutMode.AXIS_POSITION) || 
 			
			// tick labels
			changeEvent.affects(LayoutMode.TICK_LABELS) || 
			// plot type
			changeEvent.affects(LayoutMode.PLOT_TYPE) ||
			// scale
			changeEvent.affects(LayoutMode.SCALE) ||
			// User Scale auto applied
			changeEvent.affects(LayoutMode.USER_SCALE) ||
			changeEvent.affects(Constants.AUTO_SCALE) ||
			// Auto-update candlestick/ohlc diagram
			changeEvent.affects(LayoutMode.CANDLESTICK) ||
			// wrap panel vertical/horizontal
			changeEvent.affects(LayoutMode.WRAP_ORIENTATION)
		) {
			// Update axes and mark dirty so that diagram is reconstructed if needed.
			viewState.axes.invalidate();
			// Reload axes.
			if (ViewSettings.isAxisChange(changeEvent) || 
				Constants.isImportChange(changeEvent, true) || // this is needed for when the import settings change. Otherwise the changed range does not pick through to the axis.
				changeEvent.affects(Constants.DATA_RANGE)
				) {
					viewState.axes.reload();
			}
			dirty = true;
			repaint = true;
		}
		
		if (changeEvent.affects(LayoutMode.RANGE)) {
			// Range settings.
			viewState.updateRanges();
		}
		
		if (
				// Range settings
				changeEvent.affects(LayoutMode.RANGE) ||
				// Grid lines
				changeEvent.affects(LayoutMode.GRID_LINE_STYLE) || changeEvent.affects(LayoutMode.GRID_LINE_COLOUR) ||
				// Centre tracker settings
				changeEvent.affects(LayoutMode.CENTRE_TRACKER_STYLE) || changeEvent.affects(LayoutMode.CENTRE_TRACKER_COLOUR)
			) {
			repaint = true;
		}
		
		if (
			// Categories order changed by user.
			new ColumnFilter(context).isAffectedBy(changeEvent) || 
			// Label settings
			context.getSettings().labelSettings.isAffectedBy(changeEvent) || 
			// Axis permissions. To update the type of the horizontal axis (e.g. date/numeric/category).
			context.getSettings().axisPermissions.isAffectedBy(changeEvent) || 
			// Chart configuration settings
			changeEvent.affects(LayoutMode.CHART_CONFIG) || 
			changeEvent.affects(LayoutMode.CHART_LAYOUT) || 
			changeEvent.affects(LayoutMode.CHART_ORIENTATION) || 
			// axis settings
			 changeEvent.affects(LayoutMode.AXIS_SETTINGS) || changeEvent.affects(LayoutMode.AXIS_POSITION) || 
			// plot type
			changeEvent.affects(LayoutMode.PLOT_TYPE) ||
			// scale
			changeEvent.affects(LayoutMode.SCALE) ||
			// category order
			changeEvent.affects(LayoutMode.CATEGORY_ORDER) ||
			// User Scale auto applied
			changeEvent.affects(LayoutMode.USER_SCALE) ||
			changeEvent.affects(LayoutMode.CANDLESTICK)
		) {
			// Update cells.
			viewState.cells.invalidate();
			dirty = true;
			repaint = true;
		}
		
		if (
			// Date/time sorting options.
			changeEvent.affects(LayoutMode.SORTED_VALUE) || // Sorted value
			changeEvent.affects(LayoutMode.SORT_ORDER) || changeEvent.affects(LayoutMode.DATE_SORT) || changeEvent.affects(LayoutMode.TIME_SORT) || changeEvent.affects(LayoutMode.SORT_DIRECTION) 
		) {
			repaint = true;
		}
		
		if (changeEvent.affects(LayoutMode.SPARKLINES)) {
			// update sparklines
			dirty = true;
			repaint = true;
		}
		
		if (changeEvent.isSelectionChange()) {
			viewState.updateSelection();
			
			// activePoints may have changed.
			if (context.getSettings().showActivePoints.getValue().booleanValue()) {
				viewState.axes.invalidate();
				dirty = true;
				repaint = true;
			}
		}
		
		if (changeEvent.affects(LayoutMode.DISPLAY_MODE) || changeEvent.affects(LayoutMode.VIEW_MODE)) {
			dirty = true;
			repaint = true;
		}
		
		if (repaint) repaint();
		
		super.applyChange(changeEvent);
		
		if (GuiContext.getContextForCurrentThread() == null) ToolbarActions.setKey("");
	}
	
	@Override
	public void refresh() {
		viewState.refresh(false);
		repaint();
	}
	
	/** Brings the whole view up to date: its items are made again (where {@link #refresh()} only measures them), then painted. */
	public void refreshView() {
		viewState.refresh(true);
		repaint();
	}
	
	@Override
	public AbstractCachedBitSet getTool() {
		return viewState.getBitSet();
	}
	
	@Override
	public final boolean isActive7() {
		return !viewState.getItems().isEmpty();
	}
	
	/**
	 * Background render layer.
	 */
	private PlotItem backgroundLayer;
	
	@Override
	public void paintComponent(Graphics g) {
		// Check if dirty.
		if (dirty) refreshIfDirty();
		
		super.paintComponent(g);
	}
	
	public void onListChanged(ArrayList ids) {
		updateLayout();
	}
	
	public void updateLayout() {
		// Update axes.
		viewState.axes.update();
		
		// Update content rectangle.
		Rectangle2D.Float r = viewState.axes.getBounds();
		
		// Expand background. Increase height and width by 50%.
		Rectangle2D.Float rlayer = new Rectangle2D.Float();
		float dx = r.width * 0.5f;
		float dy = r.height * 0.5f;
		rlayer = new Rectangle2D.Float(
			r.x - (dx/2),
			r.y - (dy/2),
			r.width+dx,
			r.height+dy
		);

		// Move background so that it covers the plot area.
		backgroundLayer.setBounds(rlayer);
		
		// Mark dirty.
		dirty = true;
		
		// Repaint.
		repaint();
	}

	public void refreshIfDirty() {
		if (PendingUpdates.isPending()) {
			PendingUpdates.clear();
			viewState.rebuild();
		}
		
		// Clean.
		dirty = false;
	}
	
	@Override
	public void onLoad() {
		viewState.cells.reload();
	}
	
	/**
	 * Returns TRUE if this series will be displayed on this view.
	 */
	public abstract boolean accepts(PointElement series);

	@Override
	public void invalidateCells() {
		viewState.cells.invalidate();
		dirty = true;
		repaint();
	}
	
	/** Whether the view's items are drawn faded (as in {@link ChartElement#tintColors}): while the view is disabled. */
	public boolean isGhosted() {
		return !isEnabled();
	}

	/** Whether the point lies in the part of the view that is shown. */
	public boolean isVisibleFor(PointElement point) {
		Point2D p = transform.transformPoint(point.getOrigin());
		return getVisibleRect().contains(p);
	}

	public Alignment getDefaultAlignment() {
		return Alignment.CENTER;
	}
	
	public DataTable2 getDataSource() {
		// Default is the main data table.
		return context.getDataTable();
	}
	
	public void populatePopupMenu(JPopupMenu menu, Collection serieses) {
		// Default is to do nothing.
	}

	/** Adds the actions for the items (null: for the view) to the menu. */
	public void populateMenu(JPopupMenu menu, Collection serieses) {
		populatePopupMenu(menu, serieses);
	}

	/** The items were dragged to new places: the frame and the labels are measured again. */
	public void moveItems(Collection items) {
		viewState.refresh(false);
		repaint();
	}

	/** The items follow the view's selection. */
	public void updateSelection() {
		viewState.updateSelection();
	}
	
	private static final String tag;
	static {
		char[] tmp = "".toCharArray();
		for (int i = 0; i < tmp.length; i++) {
			char c = tmp[i];
			switch (i%7) {
			case 0: c ^= (124 ^ 122); break;
			case 1: c ^= (124 ^ 82); break;
			case 2: c ^= (124 ^ 8); break;
			case 3: c ^= (124 ^ 118); break;
			case 4: c ^= (124 ^ 123); break;
			case 5: c ^= (124 ^ 40); break;
			default: c ^= (124 ^ 18); break;
			}
			tmp[i] = c;
		}
		tag = new String(tmp).intern();
	}

}
