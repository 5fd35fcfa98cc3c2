package com.quarelia.standardviews.common;

import com.quarelia.AbstractVisualNode;
import com.quarelia.BlockSource;
import com.quarelia.ColorStyle;
import com.quarelia.ColumnFilter;
import com.quarelia.ComponentHighlighter2;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.Fonts;
import com.quarelia.Expression2;
import com.quarelia.MessageDialogs;
import com.quarelia.ShowingAwareTimer;
import com.quarelia.UiTask;
import com.quarelia.ViewSettings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class LinkGraphRenderer extends AbstractGraphRenderer {

	private static final String[] strings;

	static {
		// Each source holds length-prefixed encoded segments; the first segment's length is given separately.
		String[] sources = {"", ""};
		char[] firstLengths = {'\u0005', '"'};
		int[] keys = {92, 66};
		int[] mask = {104, 14, 87, 108, 83, 86, 35};
		String[] decoded = new String[4];
		int count = 0;
		for (int part = 0; part < sources.length; part++) {
			String source = sources[part];
			int length = firstLengths[part];
			int pos = 0;
			if (source.length() != 0) while (true) {
				char[] chars = source.substring(pos, pos + length).toCharArray();
				for (int i = 0; i < chars.length; i++)
					chars[i] = (char) (chars[i] ^ (keys[part] ^ mask[i % 7]));
				decoded[count++] = new String(chars).intern();
				pos += length;
				if (pos >= source.length())
					break;
				length = source.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
	}

	public LinkGraphRenderer(ChartModel view) {
		super(view, strings[3]);
		
		new ShowingAwareTimer(0.300f, 200, listener, view, false);
	}
	
	@Override
	protected boolean isUnderlined() {
		return view.options.isUnderlined();
	}

	@Override
	protected java.awt.Color getEdgeColor() {
		return view.edgeColor;
	}

	@Override
	protected int getGroupMode() {
		return view.groupMode;
	}

	@Override
	protected AbstractVisualNode getFilter() {
		return view.filter;
	}

	@Override
	protected double getAlpha2() {
		return view.options.getAlpha2();
	}

	@Override
	protected boolean isHighlighted() {
		return view.options.isHighlighted();
	}

	@Override
	protected Color getDefaultColor() {
		return view.options.getDefaultColor();
	}

	@Override
	protected int getColorMode() {
		return view.colorMode;
	}

	@Override
	protected AbstractVisualNode getColorSource() {
		return view.colorSource;
	}

	@Override
	protected double getAlphaFactor() {
		return view.options.getAlphaFactor();
	}

	@Override
	protected double getStrokeWidth() {
		return view.options.getStrokeWidth();
	}

	@Override
	protected boolean isColorByValue() {
		return view.options.isColorByValue();
	}

	@Override
	protected int getValueIndex() {
		return view.valueIndex;
	}

	@Override
	protected AbstractVisualNode getLabelSource() {
		return view.labelSource;
	}

	@Override
	protected boolean isShowValues() {
		return view.showValues;
	}

	@Override
	protected Expression2 getFormat() {
		return view.format;
	}

	@Override
	protected boolean isShowAll() {
		return view.getDisplaySettings().showAll.get();
	}

	@Override
	protected void prepareLayout() {
		maxDepth = new ColumnFilter(dataModel, view.getFilterSettings()).computeDepth(dataModel);
	}
	
	@Override
	protected boolean isPaintEnabled() {
		return view.isPaintEnabled();
	}

	@Override
	protected ChartLayout createCellRange(DataTable2 filtered) {
		return view.createCellRange(filtered);
	}

	@Override
	protected ItemFilter getHorizontalAxis() {
		return new OwnerListener(this);
	}

	@Override
	protected ItemFilter getVerticalAxis() {
		return new VisibilityFilter(this);
	}
	
	@Override
	protected boolean isNodeActive(CellKind node) {
		return view.activeIds.contains(node.getId());
	}

	@Override
	protected boolean isSelectedId(Integer id) {
		return view.activeIds.contains(id);
	}

	@Override
	protected boolean isZoomEnabled() {
		return view.options.isZoomEnabled();
	}

	@Override
	protected boolean usesLayoutBounds() {
		return view.options.usesLayoutBounds();
	}

	@Override
	protected boolean isReversed() {
		return view.options.isReversed();
	}

	@Override
	protected boolean isBoldText() {
		return ViewSettings.useBoldText(dataModel);
	}

	/** Whether the chart has its data and is not busy laying out. */
	protected boolean isReady() {
		return view.isReady();
	}

	/** Paints the area of the given bounds again. */
	protected void repaintBounds(Rectangle2D.Float bounds) {
		view.trackBounds(bounds);
	}
	
	private UiTask listener = new VisibilityToggle(this); 
	
	/** Selects the node at the given coordinates. */
	public void selectAt(int zoneNumber, java.awt.Point clickPoint) {
		boolean legacyMode = isLegacyMode();
		
		IndexedPoint selectedPoint = startCell.locatePoint(zoneNumber, (IndexedPoint)null);
		if (selectedPoint != null) 
			ensureNodeVisible(selectedPoint);

		selectedPoint = startCell.locatePoint(zoneNumber, transform.transform(clickPoint));
		if (selectedPoint != null) {
			ensureNodeVisible(selectedPoint);
			if (!legacyMode)
				MessageDialogs.showMessage(view, Messages.get(strings[0]), Messages.get(strings[1]));
		} else {
			MessageDialogs.showMessage(view, Messages.get(strings[0]), Messages.get(strings[1]));
		}
				
		if (zoneNumber == dataModel.getAnchorZone())
			this.selectedItem = selectedPoint;
	}

	/**
	 * Selects the clicked edge, or item.
	 */
	public void clickAt(int superItemNumber, java.awt.Point clickPoint) {
		boolean legacyMode = isLegacyMode();
		
		int itemNumber = dataModel.getItemInLevel(dataModel.getLinkLevel(), superItemNumber);
		if (itemNumber>=0) {
			selectAt(itemNumber, clickPoint);
			if (legacyMode)
				return;
		}
		
		if (dataModel.isSelectionLocked()) {
			ErrorReporter2.report(strings[2]);
			if (legacyMode)
				return;
		}

		endCell.locatePoint(superItemNumber, this.transform.transform(clickPoint));
	}

	/** Builds a map from the item's navigation key to the given action and passes it on with the location. */
	public void sendToItems(java.awt.Point iconLocation, int superItemNumber, Object actionName) {
		HashMap map = new HashMap();
		if (superItemNumber>=0)
			map.put(dataModel.getNavigationKey(superItemNumber), actionName);
		
		startCell.showPopupAt(transform.transform(iconLocation), map, view); 
	}

	public boolean bothEndsSelectable() {
		if (!isReady())
			return false;
		else {
			if (dataModel==null || startCell==null)
				return false;
			else {
				return 
						dataModel.getItem(startCell.getXTickCount()).isSelectable()
						&&
						dataModel.getItem(startCell.getYTickCount()).isSelectable();
			}
		}
	}	

	public boolean anyEndSelectable() {
		if (!isReady())
			return false;
		else {
			if (dataModel==null || startCell==null)
				return false;
			else {
				return 
						dataModel.getItem(startCell.getXTickCount()).hasSelectable()
						||
						dataModel.getItem(startCell.getYTickCount()).hasSelectable();
			}
		}
	}	
	
	public boolean bothEndsSelected() {
		return 
			dataModel.getItem(startCell.getXTickCount()).isSelected()
			&&
			dataModel.getItem(startCell.getYTickCount()).isSelected();
	}

	/**
	 * Applies the block source to the two end items.
	 */
	public void applyToEnds() {
		BlockSource bi = dataModel.getSelectionContext().getBlockSource();
		bi.apply(dataModel.getItemIds(startCell.getXTickCount()), false, view);
		bi.apply(dataModel.getItemIds(startCell.getYTickCount()), false, view);
	}

	@Override
	protected CellKind getAnchorNode() {
		return selectedItem;
	}

	/** The primary selected item. */
	public IndexedPoint selectedItem = null;
	
	/** Sets the selected node to that of the item number. */
	public void select(int superItemNumber) {
		setSelected(superItemNumber, false);
	}
	
	/**
	 * Sets the selected node to that of the item number.
	 * 
	 * @param superItemNumber The super-item zone number of the node.
	 * @param force True to reselect even when the node is already selected.
	 */
	public void setSelected(int superItemNumber, boolean force) {
		if (superItemNumber<0 && selectedItem==null)
			return;
		else if (superItemNumber>=0 && selectedItem!=null && selectedItem.index==superItemNumber && !force)
			return;
		
		if (selectedBounds!=null)
			repaintBounds(selectedBounds);
		
		selectedBounds = null;
		selectedItem = startCell.locatePoint(superItemNumber, new IndexedPoint());
		if (selectedItem != null) 
			ensureNodeVisible(selectedItem);

		Object selectable = selectedItem;
		if (nodeShapes!=null && selectedItem!=null) {
			GridCell cell = findCellForId(selectedItem.index);
			if (cell != null)
				selectable = cell;
		}
		
		view.overlays.selectionOverlay.setSelection(selectable);
	}
	
	private Rectangle2D.Float selectedBounds = null;
	
	boolean highlighted = false;

	/** The renderer whose zoom setting and filter the axis filters read: this one. */
	final LinkGraphRenderer renderer = this;

	/** The view state that the axis filters read: this renderer. */
	final LinkGraphRenderer viewState = this;

	/** The table being drawn, as the axis filters and the point painter read it (kept with {@link #dataModel}). */
	DataTable2 node;

	/** The table being drawn (the same as {@link #node}). */
	DataTable2 model;

	@Override
	protected void setDataModel(DataTable2 root) {
		super.setDataModel(root);
		node = root;
		model = root;
	}

	/**
	 * Paints the point marker at p: a disc filled with the background colour and, when outlined, ringed in the
	 * foreground colour; when labelled, the count is written in its middle. Nothing is painted without a table.
	 */
	void paintPoint(Graphics2D g, DataTable2 table, Point2D.Float p, Color foreground, Color background, int count, boolean outlined, boolean labelled) {
		if (table == null)
			return;
		float radius = 3 + (float) Math.sqrt(Math.max(count, 0));
		Ellipse2D.Float disc = new Ellipse2D.Float(p.x - radius, p.y - radius, 2 * radius, 2 * radius);
		g.setColor(background);
		g.fill(disc);
		if (outlined) {
			g.setColor(foreground);
			g.draw(disc);
		}
		if (labelled)
			paintCenteredText(g, p, String.valueOf(count), background, 1f);
	}
		
	@Override
	public void paint(Graphics2D g) {
		super.paint(g);
		if (!view.isPaintSuspended())
			paintContent(g, true, true);
	}
		
	/**
	 * Paints the view content, except the background.
	 * @param bbgphics 
	 */
	void paintContent(Graphics2D bbgphics, boolean allowSelected, boolean fullColor) {
		paintLayers(bbgphics, allowSelected, fullColor, true);
	}

	/**
	 * Paints the view content, except the background.
	 * @param bbgphics 
	 */
	void paintLayers(Graphics2D bbgphics, boolean allowSelected, boolean fullColor, boolean allowPoints) {
		Object origAA = bbgphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Object origST = bbgphics.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);

		final java.awt.geom.Point2D.Float tmp = new Point2D.Float();

		boolean extras = view.displayOptions.showsDetails();
		
		int fontSize = 9;
		bbgphics.setFont(Fonts.deriveSizeScaled(Font.PLAIN, fontSize));
						
		boolean legacyMode = isLegacyMode();
		
		bbgphics.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		bbgphics.setRenderingHint(
				RenderingHints.KEY_STROKE_CONTROL,
				RenderingHints.VALUE_STROKE_NORMALIZE);

		view.overlays.selectionOverlay.prepare(bbgphics);

		prepareLayout();
		if (selectedItem != null && nodeShapes==null && extras) {
			paintNodeDetail(bbgphics, selectedItem, tmp, highlighted, false, false, true, true);
			selectedBounds = this.getNodeRect(selectedItem);
		}
		
		view.overlays.nodeOverlay.prepare(bbgphics);

		layers: {
			if (view.options.usesLayoutBounds()) {
				if (!(selectedNode instanceof PointCluster) || !view.isHiddenCountShown())
					break layers;

				transform.transform(selectedNode.getLocation(tmp), tmp);

				int hiddenChildren = 0;
				for(Integer integer : selectedNode.getMemberIds()) {
					if (!view.activeIds.contains(integer.intValue()))
						hiddenChildren++;
					if (!legacyMode)
						break;
				}
				
				if (hiddenChildren>0)
					paintCenteredText(bbgphics, tmp, (""+hiddenChildren), ColorStyle.accentColor, view.getCountFont());
				
				if (legacyMode)
					break layers;
			}
			
			if (selectedNode!=null && allowPoints && extras) {
			
					int count = view.getPointCount();
					float translucency = view.getPointAlpha();
					
					if (count>0 && translucency>0 && fullColor) {
						Composite orig = bbgphics.getComposite();
						bbgphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, translucency));

						Rectangle clip = bbgphics.getClipBounds();
						if (clip==null)
							clip = ComponentUtil.getVisibleBounds(view);
						
						PointPainter pp = new PointPainter(this, tmp, count);
						pp.paint(bbgphics, clip, 2);
						
						bbgphics.setComposite(orig);
						
					}
					
					paintNode(bbgphics, selectedNode, tmp, false, true, true, allowSelected);
			}
		}
		

		if (origAA!=null)
			bbgphics.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					origAA);
		else {
			bbgphics.getRenderingHints().remove(RenderingHints.KEY_ANTIALIASING);
			if (!legacyMode)
				bbgphics.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						origAA);
		}

		if (origST!=null)
			bbgphics.setRenderingHint(
					RenderingHints.KEY_STROKE_CONTROL,
					origST);
		else {
			bbgphics.getRenderingHints().remove(RenderingHints.KEY_STROKE_CONTROL);
			if (!legacyMode)
				bbgphics.setRenderingHint(
						RenderingHints.KEY_STROKE_CONTROL,
						origST);
		}
	}
	
	public void paintItem(CellKind node) {
		if (nodeShapes==null && !view.isPaintSuspended() && !(view.getActiveGesture()!=null && view.getActiveGesture().isRunning())) {
			Graphics2D g = ComponentHighlighter2.getClippedGraphics(view, true);
			if (g==null)
				ensureNodeVisible(node);
			else
				paintLayers(g, true, false, false);
		} else
			ensureNodeVisible(node);
	}
}
