package com.quarelia.standardviews;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ButtonBarPanel;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.FontAwareButton;
import com.quarelia.LayoutInfo;
import com.quarelia.PageContext;
import com.quarelia.ResultListener;
import com.quarelia.SplitContainer;
import com.quarelia.ViewKey;
import com.quarelia.pub.Catalog2;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;
import javax.swing.table.AbstractTableModel;

/**
 * The pivot table view ({@link WindowPanelFactory} makes one for the pivot window): a grid of the cells of its
 * {@link PivotState} between a row axis and a column axis, drawn by its {@link StandardCellRenderer} in a
 * {@link PivotViewTable}.
 */
public class PivotView extends ViewBase {

	/** The background of the cells that no colour scale paints. */
	public static final Color defaultBackground = Color.WHITE;

	final PivotState viewState = new PivotState();
	/** The cells that the table shows: the values of the attached data table, a text a cell (the cell renderer takes text). */
	final AbstractTableModel dataModel = new AbstractTableModel() {
		@Override
		public int getRowCount() {
			return model == null ? 0 : model.getRowCount();
		}

		@Override
		public int getColumnCount() {
			return model == null ? 0 : model.getColumnCount();
		}

		@Override
		public String getColumnName(final int column) {
			return model.getColumnName(column);
		}

		@Override
		public Object getValueAt(final int row, final int column) {
			final Object value = model.getValue(column, row);
			return value == null ? "" : String.valueOf(value);
		}
	};
	/** The pivot model that fills the state: the data table attached; null until one is attached. */
	Object pivotModel;
	final StandardCellRenderer cellRenderer;
	final PivotViewTable table;
	/** The mouse listener of the table, which knows the table's selection (the cell renderer asks it). */
	final OwnerClickAdapter eventHandler;
	/** The table whose rows and columns are selected (the pivot table itself). */
	final JTable tableComponent;
	/** The same table, under the name that the copy action reads (ClipboardCopyListener): the component whose transfer handler copies. */
	final JTable component;
	/** The popup that grows out of the selected cell; the grid pane marks its cell. */
	final AnimatedPopup popup;
	/** The scroll pane of the table, which paints the grid lines and the selected cell over it. */
	final PivotGridPane scrollPane;
	final JPanel topPanel = new JPanel(new BorderLayout());
	boolean readOnly;
	/** The key of the colour mode of the cells (a ColorMode key). */
	String currentMode = ColorMode.NONE.getKey();

	private final List<ResultListener> listeners = new ArrayList<ResultListener>();
	private ViewKey layout;
	private PageContext pageContext;
	private DataTable2 model;
	private AbstractBindingRegistry controller;
	private boolean enabled = true;
	private boolean dirty = true;
	private boolean autoRowHeight;
	private boolean autoFit;
	private boolean leftAligned;
	private boolean sortEnabled = true;
	private boolean filterEnabled = true;
	private boolean exportEnabled;
	private int position;
	private boolean rotating;
	/** The name the view was given (its title, see {@link #setTitle(String)}); null where it has none. */
	private String viewName;
	private PivotViewSettings delegate;

	public PivotView() {
		super();
		cellRenderer = new StandardCellRenderer(this);
		table = new PivotViewTable(this);
		tableComponent = table;
		component = table;
		// a click on a column header sorts by that column (after the table's own header handler, which consumes the
		// click that ends a column resize); a click in the table refreshes the cursor's row
		com.quarelia.ComponentUtils.addMouseListener(table.getTableHeader(), new HeaderClickListener(this));
		eventHandler = new OwnerClickAdapter(this);
		table.addMouseListener(eventHandler);
		popup = new AnimatedPopup(this);
		scrollPane = new PivotGridPane(this, table, table, popup);
		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public void attach(ViewKey layout, DataTable2 model, AbstractBindingRegistry caller, Component awtParent, boolean isProbe) {
		this.layout = layout;
		this.model = model;
		this.controller = caller;
		this.pivotModel = model;
		viewState.data = model;
		dataModel.fireTableStructureChanged();
		refresh();
	}

	/** Attaches the table on a page (ViewBase): the pivot keeps the page and the layout it was attached under. */
	@Override
	public void attach(PageContext pageContext, DataTable2 model, AbstractBindingRegistry caller, Component awtParent, boolean obtainFocus) {
		this.pageContext = pageContext;
		attach(this.layout, model, caller, awtParent, obtainFocus);
	}

	@Override
	public PageContext getPageContext() {
		return pageContext;
	}

	@Override
	public Catalog2 getCatalog() {
		return getOptions();
	}

	@Override
	public AbstractBindingRegistry getPageHost() {
		return controller;
	}

	@Override
	public boolean isFloating() {
		return false;
	}

	@Override
	public void dispose() {
		listeners.clear();
		model = null;
		controller = null;
	}

	@Override
	public DataTable2 getModel() {
		return model;
	}

	@Override
	public AbstractBindingRegistry getController() {
		return controller;
	}

	@Override
	public boolean isReady2() {
		return model != null;
	}

	@Override
	public void refresh() {
		dirty = false;
		updateRowHeader();
		revalidate();
		repaint();
	}

	/** Refreshes the view where its state changed since it was last shown. */
	public void refreshView() {
		dirty = true;
		refreshIfNeeded();
	}

	void refreshIfNeeded() {
		if (dirty)
			refresh();
	}

	@Override
	public void addListener(ResultListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ResultListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setEnabled2(boolean enabled) {
		this.enabled = enabled;
		table.setEnabled(enabled);
	}

	/** The layout the pivot was attached under (a ViewKey is the view's LayoutInfo). */
	@Override
	public ViewKey getLayoutInfo() {
		return layout;
	}

	@Override
	public AbstractCachedBitSet getRenderer() {
		return null;
	}

	@Override
	public Catalog2 getOptions() {
		return Catalog2.AGGREGATED_TABLE;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		dirty = true;
	}

	@Override
	public void handle(SplitContainer container, FontAwareButton button) {
	}

	@Override
	public void flush() {
		refreshIfNeeded();
	}

	@Override
	public int getCount() {
		return viewState.rowAxis.count;
	}

	@Override
	public void setRotating(boolean flag) {
		rotating = flag;
	}

	@Override
	public void setPosition(DataTable2 source, int position) {
		this.position = position;
		viewState.cursor.row = position;
		scrollToCell();
	}

	@Override
	public boolean acceptPath(ButtonBarPanel buttonBarPanel, String text) {
		return true;
	}

	@Override
	public void panelAction(ButtonBarPanel buttonBarPanel) {
	}

	@Override
	public Object panelLaidOut(ButtonBarPanel buttonBarPanel) {
		return null;
	}

	@Override
	public Object panelToggled(ButtonBarPanel buttonBarPanel) {
		return null;
	}

	/** The title of the view: the name of its data table. */
	public String getTitle() {
		return model == null ? "" : String.valueOf(model);
	}

	/** The bounds of a cell, in the view's coordinates. */
	Rectangle getCellBounds(int column, int row) {
		Rectangle r = table.getCellRect(row, column, true);
		r.translate(scrollPane.getX() - scrollPane.getViewport().getViewPosition().x,
				scrollPane.getY() - scrollPane.getViewport().getViewPosition().y);
		return r;
	}

	void refreshColumn(int column) {
		if (column < 0)
			return;
		viewState.columnSelection.index = column;
		viewState.sortColumn = viewState.sortColumn == column || !sortEnabled ? -1 : column;
		refreshView();
	}

	void refreshRow(int row) {
		if (row < 0)
			return;
		viewState.cursor.row = row;
		viewState.cellSet.selectedRow = row;
		viewState.rowSelection.index = row;
		refreshView();
	}

	void scrollToCell() {
		int row = viewState.cursor.row;
		if (row >= 0 && row < table.getRowCount())
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

	void updateRowHeader() {
		topPanel.revalidate();
	}

	void layoutChanged() {
		table.revalidate();
		repaint();
	}

	boolean isCellSelectable(int column, int row) {
		return viewState.hasCell(column, row);
	}

	Border createCellBorder(int column, int row) {
		boolean totalColumn = column == viewState.columnAxis.count;
		boolean totalRow = row == viewState.rowAxis.count;
		return BorderFactory.createMatteBorder(0, 0, totalRow ? 2 : 1, totalColumn ? 2 : 1, Color.LIGHT_GRAY);
	}

	boolean isSelectionNumeric() {
		return viewState.model.count > 0;
	}

	Dimension measureColumn(int column) {
		int width = 0;
		for (int row = 0; row < table.getRowCount(); row++) {
			Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			width = Math.max(width, c.getPreferredSize().width);
		}
		return new Dimension(width, table.getRowHeight());
	}

	/** The size that the given column's cells need (see {@link #measureColumn(int)}). */
	Dimension measureColumn(TableColumn column) {
		return measureColumn(table.convertColumnIndexToView(column.getModelIndex()));
	}

	String resolveModeName() {
		return currentMode;
	}

	boolean canShowRows() {
		return viewState.rows.enabled && viewState.rowAxis.count > 0;
	}

	/** Whether the pivot is collapsed to its totals: its rows are not shown. */
	boolean isCollapsed() {
		return !viewState.rows.enabled;
	}

	/** The settings of the pivot that its menu binds to; made on first use (the pivot is then attached). */
	PivotViewSettings getDelegate() {
		if (delegate == null)
			delegate = new PivotViewSettings(this);
		return delegate;
	}

	/** The name the view was given; null where it has none. */
	String getViewName() {
		return viewName;
	}

	@Override
	public void setTitle(String title) {
		viewName = title;
		super.setTitle(title);
	}

	boolean isColumnsEnabled() {
		return viewState.columns.enabled;
	}

	boolean isRowsEnabled() {
		return viewState.rows.enabled;
	}

	boolean canExport() {
		return model != null && !readOnly;
	}

	boolean isExportEnabled() {
		return exportEnabled;
	}

	void setExportEnabled(boolean exportEnabled) {
		this.exportEnabled = exportEnabled;
	}

	boolean isAutoRowHeight() {
		return autoRowHeight;
	}

	boolean isAutoFit() {
		return autoFit;
	}

	boolean isLeftAligned() {
		return leftAligned;
	}

	boolean isSortEnabled() {
		return sortEnabled;
	}

	boolean isFilterEnabled() {
		return filterEnabled;
	}

	/**
	 * Shows the options of the view (sorting, filtering, fitting, alignment, row height) in a dialog; on OK they are
	 * taken over and the view is refreshed.
	 */
	void showOptionsDialog() {
		final JCheckBox sort = new JCheckBox(Messages.get("Sort by column"), sortEnabled);
		final JCheckBox filter = new JCheckBox(Messages.get("Filter"), filterEnabled);
		final JCheckBox fit = new JCheckBox(Messages.get("Fit columns"), autoFit);
		final JCheckBox left = new JCheckBox(Messages.get("Align left"), leftAligned);
		final JCheckBox rowHeight = new JCheckBox(Messages.get("Fit row height"), autoRowHeight);
		final Object[] fields = { sort, filter, fit, left, rowHeight };
		if (JOptionPane.showConfirmDialog(this, fields, getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		sortEnabled = sort.isSelected();
		filterEnabled = filter.isSelected();
		autoFit = fit.isSelected();
		leftAligned = left.isSelected();
		autoRowHeight = rowHeight.isSelected();
		refreshView();
	}

	/** Whether cells of the table are selected (the copy action copies only a selection). */
	boolean hasSelection() {
		return tableComponent.getSelectedRowCount() > 0 && tableComponent.getSelectedColumnCount() > 0;
	}

	/** The texts of the selected cells, a row of texts for each selected table row; null where nothing is selected. */
	String[][] getSelectedTexts() {
		if (!hasSelection()) {
			return null;
		}
		final int[] rows = tableComponent.getSelectedRows();
		final int[] columns = tableComponent.getSelectedColumns();
		final String[][] texts = new String[rows.length][columns.length];
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < columns.length; c++) {
				final Object value = tableComponent.getValueAt(rows[r], columns[c]);
				texts[r][c] = value == null ? "" : String.valueOf(value);
			}
		}
		return texts;
	}
}
