package com.quarelia.standardviews;

import com.quarelia.pub.Activatable;
import com.quarelia.pub.DelegatingToolbar;
import com.quarelia.pub.Marker2;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.Refreshable;
import com.quarelia.pub.EventHandler;
import com.quarelia.pub.ToolbarBorderManager;
import com.quarelia.dm._legacy.DataPanel;
import com.quarelia.ResultListener;
import com.quarelia.WeakPublisherRef;
import com.quarelia.ColumnFilter;
import com.quarelia.Tagged;
import com.quarelia.ScrollableContainer;
import com.quarelia.AbstractAttribute;
import com.quarelia.ManagedView;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.ViewKey;
import com.quarelia.Appearance;
import com.quarelia.RowSelection2;
import com.quarelia.OrFilter2;
import com.quarelia.NodeChangeEvent;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AccessRules;
import com.quarelia.BasePanel2;
import com.quarelia.ChangeEventUtils;
import com.quarelia.Constants;
import com.quarelia.StyleKeys;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ViewItem;
import com.quarelia.standardviews.common.AbstractStyledView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DataSetPanel extends DelegatingToolbar implements Refreshable, Activatable, Tagged, Marker2, EventHandler {

	public final BoundChangeHandler listener = new TileRepaintListener(this);

	public final AbstractStyledView styleHelper = new DataSetStyle(this);

	/** Whether the header tiles of the panel's tile view show their counts (StandardTileRenderer): while the panel shows counts. */
	public final CountsShown hasRemoteFile = new CountsShown();

	TileView tileView;

	DataTable2 dataSource;

	private AbstractBindingRegistry host;

	private ViewKey context;

	private JScrollPane scrollPane;

	private ViewItem settings;

	private String caption;
	private int depth;
	private AbstractAttribute layoutMode;
	private int level;

	public DataSetPanel() {
		setLayout(new BorderLayout());
	}

	@Override
	public AbstractBindingRegistry getController() {
		return host;
	}

	@Override
	public void dispose() {
		super.dispose();
		if (tileView != null) {
			tileView.clear();
		}
		if (tileViewPanel != null) {
			tileViewPanel.refresh();
		}
		listener.detach();
		styleHelper.unbind();
		host.unregister(this);
		dataSource = null;
		host = null;
		context = null;
	}

	@Override
	public void attach(ViewKey viewKey, DataTable2 dataTable, AbstractBindingRegistry controller, Component frame, boolean docked) {
		this.context = viewKey;
		this.host = controller;
		this.dataSource = dataTable;

		controller.register(dataTable, this);
		listener.attach(this);
		styleHelper.bind(this);

		super.attach(viewKey, dataTable, controller, frame, docked);

		loadSettings();
		rebuildView();
		refreshView();
	}

	@Override
	public DataTable2 getModel() {
		return dataSource;
	}

	/** The table the panel shows; null before it is attached and once it is disposed. */
	public DataTable2 getTable() {
		return dataSource;
	}

	/** The panel is active while it is attached to its data set. */
	@Override
	public boolean isActive6() {
		return dataSource != null;
	}

	@Override
	public void handle(ChangeEvent2 x) {
		if (x.involves(getLayoutInfo())) {
			return;
		}
		super.handle(x);
		boolean da = false;
		if (getDelegate().treeUtils.isApplicableTo(x, settings)) {
			da = true;
			loadSettings();
		}
		if (tileView instanceof SelectingDataSetTileView) {
			SelectingDataSetTileView view = (SelectingDataSetTileView) tileView;
			if (x.isChanged(getDelegate().selectionFlag)) {
				view.clearSelection();
				return;
			}
			boolean c = false;
			if (getFilterA() != null) {
				c = x.touchesColumn(dataSource.getColumn(getFilterA()).getIndex());
			}
			if (x.isChanged(getDelegate().filterAKey) || x.isChanged(getDelegate().filterBKey) || c || x.isChanged(getDelegate().sortSetting) || x.isChanged(getDelegate().groupSetting) || x.isChanged(getDelegate().layoutSetting) || x.isChanged(getDelegate().hiddenFlag)
					|| x.mentions(Constants.KIND_KEY) || x.involves(getDelegate().hiddenPage)) {
				rebuildView();
				return;
			}
		}
		boolean dc = false;

		if (tileView instanceof SelectingDataSetTileView) {
			SelectingDataSetTileView view = (SelectingDataSetTileView) tileView;
			for (String key : (Collection<String>) view.getColumnNames(dataSource)) {
				if (x.mentions(key)) {
					dc = true;
					break;
				}
			}
		}

		if (x.isChanged(getDelegate().dataSourceKey)) {
			getDelegate().captionKey.reset();
		}
		if (x.isChanged(getDelegate().captionKey)) {
			getDelegate().dataSourceKey.reset();
		}

		if (ChangeEventUtils.hasAnyEntry(x)) {
			if (scrollPane != null) {
				((ScrollableContainer) scrollPane).refreshScroll();
			}
			if (x.isScrollOnly()) {
				return;
			}
		}

		if (dc || x.isChanged() || x.involves(getDelegate().hasOverlay) || x.involves(getDelegate().captionKey) || x.involves(getDelegate().dataSourceKey) || x.involves(getDelegate().filterAKey)
				|| x.involves(getDelegate().titleKey) || x.involves(getDelegate().captionColumnKey) || x.involves(getDelegate().sortKey) || x.involves(getDelegate().showHeader)
				|| x.involves(getDelegate().filterKey) || da || x.involves(getDelegate().showEmpty) || x.involves(getDelegate().showAll) || x.involves(getDelegate().flattenGroups)
				|| x.involves(getDelegate().scaleValue) || x.involves(getDelegate().showCounts) || x.involves(getDelegate().showPercentages) || x.involves(getDelegate().colourMode)
				|| x.involves(getDelegate().colourValue) || x.involves(getDelegate().flagAutoSave) || x.involves(getDelegate().labelValue) || x.involves(getDelegate().showBorders)
				|| x.involves(getDelegate().nameValue) || x.involves(getDelegate().opacityValue) || x.involves(getDelegate().spacingSetting) || x.involves(getDelegate().layoutSetting)
				|| x.mentions(AccessRules.deviceGroup) || x.mentions(Constants.LAYOUT_KEY) || x.mentions(StyleKeys.THEME) || x.mentions(Constants.FORMAT_KEY) || x.mentions(Constants.SCALE_KEY)
				|| Constants.isRelevantChange(x, true) || getProvider().isAffectedBy(x)) {
			rebuildView();
			if (scrollPane != null && scrollPane.isShowing()) {
				scrollPane.validate();
			}
			return;
		}

		if (!x.isSelectionChange()) {
			return;
		}
		if (tileView instanceof SelectingDataSetTileView) {
			SelectingDataSetTileView view = (SelectingDataSetTileView) tileView;
			view.setSelectedIndex(dataSource.getSelectedIndex());
		}
	}

	private boolean dirty;

	@Override
	public void setEnabled2(boolean enabled) {
		if (dirty == enabled) {
			return;
		}
		dirty = enabled;
		refresh();
	}

	@Override
	public boolean isEnabled2() {
		return dirty;
	}

	@Override
	public void addListener(ResultListener l) {
		listenerList.add(ResultListener.class, l);
	}

	@Override
	public void removeListener(ResultListener l) {
		listenerList.remove(ResultListener.class, l);
	}

	public void fireChanged(boolean selected, boolean fire) {
		ResultListener[] listeners = listenerList.getListeners(ResultListener.class);
		if (listeners.length == 0) {
			return;
		}
		NodeChangeEvent r = new NodeChangeEvent(this, selected, selectedItems.isEmpty());
		r.changed = fire;
		for (ResultListener l : listeners) {
			l.onResult(r);
		}
	}

	@Override
	public void refresh() {
		if (selectedItems.isEmpty()) {
			return;
		}
		selectedItems.clear();
		if (tileView instanceof SelectingDataSetTileView) {
			((SelectingDataSetTileView) tileView).setCachedValues(true);
		}
	}

	/** The filter of the selected items that the panel hands on as its result: its {@link #getSelectionBits()}. */
	@Override
	public AbstractCachedBitSet getRenderer() {
		return getSelectionBits();
	}

	@Override
	public AbstractCachedBitSet getSelectionBits() {
		if (selectedItems.isEmpty()) {
			return null;
		}
		OrFilter2 g = new OrFilter2();
		for (FilterTreeNode item : (HashSet<FilterTreeNode>) selectedItems) {
			g.add(item.getFilter());
		}
		return g.build();
	}

	@Override
	public boolean isReady2() {
		return !selectedItems.isEmpty();
	}

	@Override
	public final ViewKey getLayoutInfo() {
		return context;
	}

	private final ArrayList items = new ArrayList();
	private final ArrayList otherItems = new ArrayList();

	@Override
	public List getItems() {
		return items;
	}

	@Override
	public List getSecondaryItems() {
		return otherItems;
	}

	@Override
	public void clearItems() {
		items.clear();
		otherItems.clear();
	}

	@Override
	public void refreshView() {
		items.clear();
		otherItems.clear();
		if (dataSource == null || dataSource.getRowCount() == 0) {
			return;
		}
		loadSettings();
		if (tileView instanceof NavigatingDataSetTileView) {
			((NavigatingDataSetTileView) tileView).addTiles(otherItems, items, dataSource);
		}

		if (tileView instanceof SelectingDataSetTileView) {
			SelectingDataSetTileView view = (SelectingDataSetTileView) tileView;
			view.deselect(dataSource);
			view.addTiles(otherItems, items, dataSource);
		}
	}

	boolean isSelectedAny() {
		return !selectedItems.isEmpty();
	}

	boolean isSingleSelected() {
		return selectedItems.size() == 1;
	}

	Iterator selectionIterator() {
		return selectedItems.iterator();
	}

	private final HashSet selectedItems = new HashSet();

	public boolean select(TileViewNode el) {
		return selectWithParents(el, true);
	}

	public boolean selectWithParents(TileViewNode el, boolean fire) {
		TreeNode2 node = el.getNode();
		for (TreeNode2 n = node; n != null; n = n.getParent()) {
			if (selectedItems.contains(n)) {
				return false;
			}
		}
		if (el.isPlaceholder()) {
			final StandardView[] rows = el.getChildViews(isShowAll(), isFlattenGroups());
			if (rows != null && rows.length > 0) {
				for (Iterator it = selectedItems.iterator(); it.hasNext();) {
					final TreeNode2 tn = (TreeNode2) it.next();
					if (tn.isAncestorOf(node)) {
						it.remove();
					}
				}
			}
		}
		selectedItems.add(node);
		if (fire) {
			fireChanged(false, false);
		}
		return true;
	}

	public TileViewNode findSelectedAncestor(TileViewNode el) {
		if (selectedItems.contains(el.getNode())) {
			return el;
		}
		while (el != null) {
			el = (TileViewNode) el.getParentView();
			if (el == null) {
				return null;
			}
			if (selectedItems.contains(el.getNode())) {
				return el;
			}
		}
		return null;
	}

	void removeSelected(HashSet h) {
		if (h == null || h.isEmpty()) {
			return;
		}
		selectedItems.removeAll(h);
		fireChanged(false, false);
	}

	public boolean deselect(TileViewNode el) {
		return deselectWithChildren(el, true);
	}

	public boolean deselectWithChildren(TileViewNode el, boolean fire) {
		boolean found;
		do {
			TileViewNode selected = findSelectedAncestor(el);
			if (selected == null) {
				return false;
			}
			if (selectedItems.remove(selected.getNode()) == false) {
				throw new IllegalStateException(labels[3]);
			}
			if (selected == el) {
				break;
			}
			final TileViewNode[] tiles = (TileViewNode[]) selected.getChildViews(isShowAll(), isFlattenGroups());
			found = false;
			for (int j = 0; tiles != null && j < tiles.length; j++) {
				if (tiles[j] == el) {
					found = true;
					continue;
				}
				selectedItems.add(tiles[j].getNode());
			}
		} while (!found);
		if (fire) {
			fireChanged(false, false);
		}
		return true;
	}

	private OverlayPane2 tileViewPanel;

	final void rebuildView() {
		RowSelection2 primarySelection = RowSelection2.ofIndices(dataSource, (int[]) null);

		// Switch between the two main view types and setup the pre-requisite
		// wrappers
		if (getDelegate().hasOverlay.getValue()) {
			if (tileView != null && tileView instanceof NavigatingDataSetTileView == false) {
				removeAll();
				tileViewPanel.refresh();
				tileView.dispose();
				tileView = null;
			}
			NavigatingDataSetTileView tileView1 = (NavigatingDataSetTileView) tileView;
			if (tileView == null) {
				tileView1 = new NavigatingDataSetTileView(this);
				tileView = tileView1;

				// Header panel holding the breadcrumbs and the tiles
				JPanel header = new BasePanel2(new BorderLayout());
				header.setOpaque(false);
				header.add(tileView1.getBreadcrumbs(), labels[1]);
				header.add(tileView, labels[0]);

				tileViewPanel = new OverlayPane2(this, header);
				add(tileViewPanel, labels[2]);
			}
			scrollPane = null;
			tileView1.showDataSet(primarySelection);
		} else {
			if (tileView != null && tileView instanceof SelectingDataSetTileView == false) {
				removeAll();
				tileViewPanel.refresh();
				tileView.dispose();
				tileView = null;
			}
			SelectingDataSetTileView tileView1 = (SelectingDataSetTileView) tileView;
			if (tileView == null) {
				tileView1 = new SelectingDataSetTileView(this);
				tileView = tileView1;
				scrollPane = new ScrollableContainer(tileView);
				scrollPane.getVerticalScrollBar().setBlockIncrement(30);
				scrollPane.getHorizontalScrollBar().setBlockIncrement(30);
				scrollPane.setBorder(BorderFactory.createEmptyBorder());
				tileViewPanel = new OverlayPane2(this, scrollPane);
				add(tileViewPanel, labels[2]);
			}
			tileView1.bindDataSet(primarySelection);
			tileView1.setSelectedIndex(dataSource.getSelectedIndex());
		}

		MinorWindow.update(this, true);
	}

	HashSet copySelection() {
		return new HashSet(selectedItems);
	}

	/**
	 * Replaces the stored node with this element's node if it is selected;
	 * an unselected node is left unselected
	 * 
	 * @param el
	 * @return true if the node was selected; false otherwise
	 */
	boolean toggleSelection(TileViewNode el) {
		TreeNode2 node = el.getNode();
		boolean rs = selectedItems.remove(node);
		if (rs == false) {
			return false;
		}
		selectedItems.add(node);
		return true;
	}

	protected boolean isEmptyView() {
		return getDataSetName() != null && !hasCustomTitle() && !hasCustomCaption() && !hasCustomSort() && !hasCustomFilter();
	}

	protected boolean isNotReadOnly() {
		return !hasCustomSort();
	}

	protected boolean hasCustomTitle() {
		String s = getCustomTitle();
		return s != null && !s.equals(Constants.MissingValue.getText());
	}

	protected boolean hasCustomCaption() {
		String s = getCustomCaptionColumn();
		return s != null && !s.equals(Constants.MissingValue.getText());
	}

	protected boolean hasCustomSort() {
		String s = getCustomSort();
		return s != null && !s.equals(Constants.MissingValue.getText());
	}

	protected boolean hasCustomFilter() {
		String s = getCustomFilter();
		return s != null && !s.equals(Constants.MissingValue.getText());
	}

	public boolean isAutoSave() {
		return getDelegate().flagAutoSave.getValue();
	}

	public String getTitle() {
		if (getDataSetName() == null) {
			return null;
		}
		return getDelegate().labelValue.getValue();
	}

	public boolean hasProviderColumn() {
		return getProvider().indexOf(getModel()) >= 0;
	}

	public ColumnFilter getProvider() {
		return createProvider(this);
	}

	private static ColumnFilter createProvider(DataSetPanel f) {
		return new WeakPublisherRef(f);
	}

	void loadSettings() {
		settings = getDelegate().treeUtils.defaultState();

		caption = settings.getName();
		depth = settings.getIndex();
		layoutMode = settings.getValue();
		level = settings.getSecondaryIndex();
	}

	public String getCaption() {
		return caption;
	}

	public int getDepth() {
		return depth;
	}

	public AbstractAttribute getViewFactory() {
		return layoutMode;
	}

	public int getLevel() {
		return level;
	}

	// --- the tree of the data set's rows that a navigating tile view shows (NavigatingDataSetTileView)

	/** The title of the tree's root. */
	private String hierarchy;

	/** Whether the tree's root is shown. */
	private boolean measures;

	/** The name of the icon of the tree's nodes. */
	private String formatter;

	/** The property that the tree's check boxes set. */
	private String sortOrder;

	/** The text that the tree shows when it has no nodes. */
	private String colorScheme;

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public boolean getMeasures() {
		return measures;
	}

	public void setMeasures(boolean measures) {
		this.measures = measures;
	}

	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getColorScheme() {
		return colorScheme;
	}

	public void setColorScheme(String colorScheme) {
		this.colorScheme = colorScheme;
	}

	public String getCustomCaption() {
		return getDelegate().captionKey.getValue();
	}

	public String getDataSetName() {
		return getDelegate().dataSourceKey.getValue();
	}

	public String getFilterA() {
		String c = getDelegate().filterAKey.getValue();
		if (c == null || c.equals(StringKeys.NO_COLUMN.getCode())) {
			return null;
		}
		if (getModel().indexOf(c) < 0) {
			return null;
		}
		return c;
	}

	public String getFilterB() {
		String c = getDelegate().filterBKey.getValue();
		if (c == null || c.equals(StringKeys.SAME_AS_FIRST.getCode())) {
			return getFilterA();
		}
		if (getModel().indexOf(c) < 0) {
			return getFilterA();
		}
		return c;
	}

	public String getCustomTitle() {
		String str = getDelegate().titleKey.getValue();
		if (str != null && str.equals(Constants.MissingValue.getText())) {
			str = null;
		}
		if (str != null && getModel().indexOf(str) < 0) {
			str = null;
		}
		return str;
	}

	public String getCustomCaptionColumn() {
		String str = getDelegate().captionColumnKey.getValue();
		if (str != null && str.equals(Constants.MissingValue.getText())) {
			str = null;
		}
		if (str != null && getModel().indexOf(str) < 0) {
			str = null;
		}
		return str;
	}

	public String getCustomSort() {
		if (hasCustomFilter()) {
			return null;
		}
		String str = getDelegate().sortKey.getValue();
		if (str != null && str.equals(Constants.MissingValue.getText())) {
			str = null;
		}
		if (str != null && getModel().indexOf(str) < 0) {
			str = null;
		}
		return str;
	}

	public boolean isShowHeader() {
		return getDelegate().showHeader.getValue();
	}

	public String getCustomFilter() {
		String str = getDelegate().filterKey.getValue();
		if (str != null && str.equals(Constants.MissingValue.getText())) {
			str = null;
		}
		if (str != null && getModel().indexOf(str) < 0) {
			str = null;
		}
		return str;
	}

	public boolean isShowCounts() {
		if (getDataSetName() == null) {
			return false;
		}
		if (getCustomFilter() != null) {
			return false;
		}
		return getDelegate().showCounts.getValue();
	}

	public boolean isShowPercentages() {
		if (getDataSetName() == null) {
			return false;
		}
		return getDelegate().showPercentages.getValue();
	}

	public double getScale() {
		if (getDataSetName() == null) {
			return 0;
		}
		return getDelegate().scaleValue.getValue();
	}

	public int getZero() {
		return 0;
	}

	public String getItemAt() {
		int k = getProvider().indexOf(getModel());
		if (k < 0) {
			return null;
		}
		return getModel().getValueAt(k);
	}

	public boolean isShowEmpty() {
		return getDelegate().showEmpty.getValue();
	}

	public boolean isShowAll() {
		return getDelegate().showAll.getValue();
	}

	/** The first option of the panel's child views: all of them are shown (as {@link #isShowAll()}). */
	public boolean isPrimaryOption() {
		return isShowAll();
	}

	/** The second option of the panel's child views: the empty ones are shown too (as {@link #isShowEmpty()}). */
	public boolean isSecondaryOption() {
		return isShowEmpty();
	}

	public boolean isShowBorders() {
		if (getDataSetName() == null) {
			return false;
		}
		return getDelegate().showBorders.getValue();
	}

	public Appearance getAppearance() {
		return Appearance.getAppearanceFor(dataSource, true);
	}

	/** The colours that the panel's tiles are drawn with: its {@link #styleHelper}. */
	DataSetStyle getStyle() {
		return (DataSetStyle) styleHelper;
	}

	/** Whether the panel shows counts, read each time it is asked ({@link DataSetPanel#isShowCounts()}). */
	public final class CountsShown {

		public boolean isEnabled() {
			return isShowCounts();
		}
	}

	public Color getColor() {
		if (getDataSetName() == null) {
			return null;
		}
		String c = getDelegate().colourMode.getValue();
		if (c == null || c.equals(StringKeys.NO_COLOUR.getCode())) {
			return null;
		}
		if (c.equals(StringKeys.BLACK.getCode())) {
			return Color.black;
		}
		if (c.equals(StringKeys.CUSTOM_COLOUR.getCode())) {
			return getDelegate().colourValue.getValue();
		}
		return styleHelper.getForeground();
	}

	public String getLabel() {
		return getDelegate().nameValue.getValue();
	}

	public TileView getTileView() {
		return tileView;
	}

	public boolean isScaled() {
		if (getDataSetName() == null) {
			return false;
		}
		return getDelegate().opacityValue.getValue() > 0;
	}

	@Override
	public boolean isTileDecorated() {
		return tileView.isDecorated();
	}

	public void attach(ToolbarBorderManager b) {
		b.attach(this);
	}

	/** Draws the panel's frame on the sides where the window shows no border of its own, as the manager tells. */
	@Override
	public void onEvent(ToolbarBorderManager manager) {
		setBorder(BorderFactory.createMatteBorder(manager.needsTopBorder() ? 0 : 1, manager.needsLeftBorder() ? 0 : 1,
				manager.needsBottomBorder() ? 0 : 1, manager.needsRightBorder() ? 0 : 1, DataPanel.BACKGROUND_GRAY));
	}

	@Override
	protected ManagedView createDelegate2() {
		return new PanelSettings(this);
	}

	@Override
	public PanelSettings getDelegate() {
		return (PanelSettings) super.getDelegate();
	}

	public boolean isFlattenGroups() {
		return getDelegate().flattenGroups.getValue();
	}

	void updatePanel() {
		if (tileViewPanel != null) {
			tileViewPanel.header.clear();
		}
	}

	private static final String[] labels;

	// Decodes the string table from two packed strings of length-prefixed segments
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0006';
		int pos = -1;
		int key = 78;
		boolean lastPass = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 116;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 62;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPass) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0006';
			pos = -1;
			key = 66;
			lastPass = true;
		}
		labels = decoded;
	}

}
