package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.pub.DescriptorSource;
import com.quarelia.util.IntSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The table of a standard view: a {@link javax.swing.JTable} over the view's {@link DataTable2}, with the
 * selection, hover and refresh state that the view's renderers, editors, listeners and menus share.
 */
public abstract class ActionTarget extends javax.swing.JTable implements com.quarelia.Boundable, GridWithDetailsPanel, com.quarelia.pub.PreferenceScope {

    private static int state;

    /** Every row (the row argument of an edit that applies to all rows). */
    public static final int ALL = -1;

    /** The data table that the view shows (see {@link #getTable()}); its readers below name it as they use it. */
    DataTable2 table;

    /** The data model of the view (the table that its columns read). */
    DataTable2 model;

    /** The data table that the view shows, as the header and the cell editors read it. */
    DataTable2 dataModel;

    /** The data table that the cell renderers read. */
    DataTable2 dataTable;

    /** The data table that the row list reads. */
    DataTable2 tableData;

    /** The data table that the selection is resolved against. */
    DataTable2 data;

    /** The data table that edits and transfers go to. */
    DataTable2 context;

    /** The data table of the view's document. */
    DataTable2 document;

    /** The table model of the view, whose grouped rows (getModel()) the column header reads. */
    ViewTableModel view;

    /** The lines of the view's text report. */
    final List<Object> lines = new ArrayList<Object>();

    /** The columns that the rows are grouped by and summarised, and the summary rows shown. */
    final GroupingState groupingState = new GroupingState();

    /** The summary rows of the view (its menu reads their settings through it). */
    final SummaryModel summaryModel = new SummaryModel(this);

    /** The same summary rows, as the menu's listeners read them. */
    final SummaryModel settings = summaryModel;

    /** The same summary rows, as the view's menu reads them. */
    final SummaryModel summary = summaryModel;

    /** The grouping keys and active filters that the grouped rows are built from. */
    final SortState filterModel = new SortState(this);

    /** The active filters under the name the column header reads them by (ColumnHeaderPanel). */
    final SortState filterState = filterModel;

    /** Told of the two columns that a header drag swaps (ColumnMoveListener); none unless set. */
    ColumnSwapListener moveListener;

    /** The view's column selection, that a column move drops (ColumnMoveListener). */
    final ColumnSelection layoutHelper = new ColumnSelection();

    /** A listener to the columns that the user swaps by dragging a header: their names, before and after. */
    interface ColumnSwapListener {
        void onColumnsSwapped(String from, String to);
    }

    /** The selection of the view's columns. */
    final class ColumnSelection {
        /** Drops the selection of the view's columns. */
        void clear() {
            getColumnModel().getSelectionModel().clearSelection();
        }
    }

    /** The active filters under the name the item list renderer reads them by (ListItemRenderer). */
    final SortState legend = filterModel;

    /** The layout state of the views (the table's fields), by view index, as the view menu reads and changes it. */
    final ViewStates views = new ViewStates();

    /** On while the view has active filters: its grouped rows then show the values of their filtered rows (Named). */
    final com.quarelia.datamodel.Toggleable modeSwitch = () -> !filterModel.getActiveFilters().isEmpty();

    /** The table model that the transfers read. */
    ViewTableModel tableModel;

    /** The map from the view's rows to its data rows, under the names its helpers read it by. */
    final RowIndexMap rowIndexMap = new RowIndexMap(this);
    final RowIndexMap rowMap = rowIndexMap;
    final RowIndexMap rowMapper = rowIndexMap;
    final RowIndexMap rowSet = rowIndexMap;
    final RowIndexMap sorter = rowIndexMap;

    /** The data table whose rows the view's row actions move (SelectedRowAction): the table that the view shows. */
    DataTable2 rowData;

    /** The view itself, as its row actions read it (OwnerActionListener: {@link #hasRows()}, {@link #refresh()}). */
    final ActionTarget rowView = this;

    /** Field values that a row that the view's row actions add or move takes beside the values it copies; none unless set. */
    final java.util.Map<String, Object> options = new java.util.HashMap<String, Object>();

    /** The same values, as the row move reads them (SelectedRowAction). */
    final java.util.Map<String, Object> moveOptions = options;

    /** The row under the pointer, and the test of a row against it (the group row renderer's). */
    final HoverState hover = new HoverState(this);
    final HoverState matcher = hover;

    /** The grouping of the rows, whose levels the group row renderer counts (getRowList()). */
    final GroupingState cells = groupingState;

    /** The data table whose columns the view's value menus list (LabelHolder). */
    DataTable2 listModel;

    /** The data table whose rows the view's row details show (SelectIntervalListener). */
    DataTable2 currentView;

    /** The items that the view's ordered list shows first (OrderedListModel). */
    final ItemOrder entries = new ItemOrder();

    /** The items of the view, as its options popup (ViewOptionsPanel) asks whether it has any. */
    final ItemOrder itemModel = entries;

    /** Whether the view's slider applies (the slider row of its options popup shows only then). */
    boolean sliderEnabled;

    /** The emphasis of the columns (selected, sorted by, grouped by) that the cell renderer draws. */
    final ColumnStyles styles = new ColumnStyles(this);

    /** The sort and highlight state of the columns, as the header renderer reads them (ValueCellRenderer). */
    final HeaderState refs = new HeaderState(this);

    /** The same state, as the header renderer asks whether a column is highlighted. */
    final HeaderState highlights = refs;

    /** The rows that the workspace's row filter leaves out, which the cell renderer draws in the excluded colours. */
    final GridRowFilter rowFilter = new GridRowFilter();

    /** The values of the cells as the column of an anchor reads them (see {@link #getValueModel()}). */
    private final GridValueModel valueModel = new GridValueModel(this);

    /** Refreshes the values cached from the view's data when the view is repainted for a change (RepaintListener). */
    final com.quarelia.ChangeNotifier changeNotifier = new com.quarelia.ChangeNotifier();

    /** The display rows of the view (its grouped rows), as its renderers and selection read them. */
    final GridRowModel rowModel = new GridRowModel(this);

    /** The grouping of the view's rows, as its group row renderer reads it (the same row model). */
    final GridRowModel grouping = rowModel;

    /** The cells of the view's rows, as the row details read them (the same row model; SelectIntervalListener). */
    final GridRowModel grid = rowModel;

    /** The table model under the name the cell editor maps the edited row by (ValidatedCellEditor). */
    ViewTableModel rowMapping;

    /** The list that shows the view's rows, where there is one. */
    JList list;

    /** The panels painted over and beside the table; repainted with it. */
    JComponent overlay;
    JComponent panel;
    JComponent legendPanel;
    JComponent titlePanel;
    JComponent toolbarPanel;
    JComponent infoPanel;

    /** The view that paints the chart, whose cached image a repaint drops, and the overview beside it. */
    StandardViewPanel2 renderer;
    ViewBase overviewPanel;

    /** The component that row menus are shown on. */
    Component rowsComponent;

    /** The view that is highlighted with this one's selection. */
    JComponent linkedView;

    /** The listener of the view's menu items. */
    ActionListener menuActionListener = new ActionForwarder(this);

    /** The timer that refreshes the view while it has a selection. */
    Timer timer;

    /** The state that the view's last action left (the area it left to be repainted). */
    final ActionState actionState = new ActionState();

    /** The cell whose editor is open. */
    final CellTracker cellTracker = new CellTracker();

    /** The views chosen by the selection dialog and its reset; the timer stops while there is none. */
    ChosenViews selection = new ChosenViews();

    /** The renderer that the hover popup paints with. */
    TableCellRenderer cellRenderer;

    /** The selection models of the column headers, columns and rows. */
    ListSelectionModel headerSelectionModel;
    ListSelectionModel columnSelectionModel;
    ListSelectionModel rowSelectionModel;

    /** The keeper of the view's column order, sort and visibility. */
    FilterRefresher refresher;

    /** The bindings that the view's refresher is made with: those of the view's table (see {@link #refresh()}). */
    com.quarelia.BindingSink defaultState;

    /** The summary rows of the grouped rows, as the refresher checks them after a selection change. */
    final SummaryModel breakdowns = summaryModel;

    /** The key that the view's settings, filters and preferences are stored under. */
    Key2 key;

    /** The rules key that the view's column options and change events are resolved against. */
    com.quarelia.CacheKey cacheKey;

    int selectedRow = -1;

    /** The actions of the row menu (RowMenuMouseListener), offered for the row it is shown on. */
    final List<javax.swing.Action> rowActions = new ArrayList<javax.swing.Action>();

    boolean menuShown;

    boolean trackRanges;

    boolean valueAdjusting;

    boolean selecting;

    boolean hasRun;

    boolean selectionEnabled = true;

    boolean shadeEnabled;

    /** Whether the view's data is locked against edits. */
    boolean locked;

    /** Whether the rows are shown without their groups. */
    boolean flatMode = true;

    /** Whether the last column is drawn emphasized (without its right border). */
    boolean emphasized;

    /** Whether highlighted cells show their values. */
    boolean cellValueVisible = true;

    /** Whether the operations of the view's menu are on by default. */
    boolean operationsToggleDefault;

    /** How far the cells are scaled across and down (0 where they are not). */
    double horizontalScale;
    double verticalScale;

    /** How strongly selected cells are shaded (0 to 1). */
    double selectionStrength = 1.0;

    /** The step of the group rows' fade, 0 where none is running. */
    int animationPhase;

    private int hoverColumn = -1;

    private Point pointer;

    /** Whether the view is loading its values. */
    boolean busy;

    /** Whether the table was laid out once it first had a size (see {@link GridBoundsTracker}). */
    boolean initialLayoutDone;

    /** The rows to select that were restored before the table was laid out; null where none are waiting. */
    private BitSet pendingSelection;

    protected ActionTarget() {
        super();
        this.headerSelectionModel = new javax.swing.DefaultListSelectionModel();
        this.columnSelectionModel = getColumnModel().getSelectionModel();
        this.rowSelectionModel = getSelectionModel();
        this.tableModel = new ViewTableModel(this);
        this.rowMapping = this.tableModel;
        this.view = this.tableModel;
        setModel(this.tableModel);
        this.cellRenderer = getDefaultRenderer(Object.class);
        new GridBoundsTracker(this, this);
    }

    /** The data table that the view shows. */
    public abstract DataTable2 getTable();

    /** True where the view's data may not be edited. */
    protected abstract boolean isReadOnly();

    /** Makes the source of the view's column descriptors. */
    protected abstract DescriptorSource createModel();

    /** The view as the grouping step lists of its menu reach its column descriptors (StepNavigationPanel). */
    final ActionTarget descriptorSource = this;

    /** The view whose column descriptors its grouping steps decide: this view. */
    ActionTarget getDescriptor() {
        return this;
    }

    /** A grouping step was switched on or off: the grouped rows and their columns are built again. */
    void onInit() {
        refresh(true, true);
    }

    /** The table whose named groups of rows the view's menus offer as extra choices (ViewMenu2): the shown table. */
    public DataTable2 getRows() {
        return getTable();
    }

    public static int getState() {
        return state;
    }

    public static int getMode() {
        return state;
    }

    public static int getEditFlag() {
        return state;
    }

    public static int getFlowState() {
        return state;
    }

    public static int getGuard() {
        return state;
    }

    public static int getAnimationMode() {
        return state;
    }

    public static int getLayoutMode() {
        return state;
    }

    public static int getFlag() {
        return state;
    }

    public static int getFlags() {
        return state;
    }

    public static int getPendingFlags() {
        return state;
    }

    public static int getLevel() {
        return state;
    }

    public static int getLayoutFlagA() {
        return state;
    }

    public static void setLayoutCounter(int counter) {
        state = counter;
    }

    public static int getNestingFlagB() {
        return state;
    }

    public static int computeFlags() {
        return state;
    }

    public static int keepAlive() {
        return state;
    }

    public static int getCurrentMode() {
        return state;
    }

    public static int currentIndex() {
        return state;
    }

    public static int loopFlag() {
        return state;
    }

    public static int loopGuard() {
        return state;
    }

    public static int exitFlag() {
        return state;
    }

    public static int renderFlag() {
        return state;
    }

    public static int getPaintState() {
        return state;
    }

    public static int getCode() {
        return state;
    }

    public static int nextId() {
        return state;
    }

    /** Grows {@code r} by {@code margin} pixels on each side. */
    public static void adjustForMode(Rectangle r, int margin) {
        r.grow(margin, margin);
    }

    public DataTable2 getDataTable() {
        return table;
    }

    public DataTable2 getContext() {
        return context;
    }

    public DataTable2 getViewContext() {
        return getContext();
    }

    public DataTable2 getResultContext() {
        return dataTable;
    }

    public DataTable2 getDataContext() {
        return getContext();
    }

    /** The table whose column formats the view's values are shown in. */
    public DataTable2 getFormatContext() {
        return getContext();
    }

    /** The data table of the view's document. */
    public DataTable2 getDocument() {
        return document;
    }

    public Key2 getKey() {
        return key;
    }

    /** The key that the view's layout settings and preferences are stored under (the view's key). */
    public Key2 getLayoutInfo() {
        return key;
    }

    public Key2 getViewKey() {
        return key;
    }

    /** The values of the cells read from the column of an anchor (the cell renderer's, where a column is focused). */
    GridValueModel getValueModel() {
        return valueModel;
    }

    /** The key of the view's state in its table, under which its options are kept (the view's key). */
    public Key2 getViewState() {
        return key;
    }

    /** Whether the view shows the given row of its table. */
    public boolean hasItem(DataTable2 source, int row) {
        return convertRowIndexToView(row) >= 0;
    }

    /** The change key that the view's dispatch menu item raises for the view (DispatchActionListener). */
    public static final com.quarelia.standardviews.common.ViewEventProperty dispatcher = new com.quarelia.standardviews.common.ViewEventProperty("dispatch");

    public Key2 getViewSpec() {
        return key;
    }

    /** The key that the view's filter settings are kept under (the view's key). */
    public Key2 getViewFilter() {
        return key;
    }

    public Key2 getFilterKey() {
        return key;
    }

    /** The key of the view's current selection (the view's key), that a column move is recorded under. */
    public Key2 currentSelection() {
        return key;
    }

    /** The key of the view's panel, that its selection, filter, sort order and layout change under. */
    public Key2 getPanelKey() {
        return key;
    }

    /** The key that the view's own changes to its column settings are recorded under. */
    public Key2 getChangeSource() {
        return key;
    }

    /** True where the view shades its rows by the selection, so that a selection change refilters it. */
    public boolean isSelectionSensitive() {
        return shadeEnabled;
    }

    /** Paints the rows' shading again; it is read from the selection as it now stands. */
    public void recomputeBackground() {
        repaint();
    }

    public Key2 getActiveGroups() {
        return key;
    }

    public com.quarelia.CacheKey getCacheKey() {
        return cacheKey;
    }

    public boolean isEditable() {
        return !isReadOnly() && !isLocked();
    }

    /** Whether the view's menu offers its summary rows: where the view has rows to summarise. */
    public boolean hasSummaryMenu() {
        return summary.hasSource();
    }

    /** Whether the menu may edit the views (export, copy, paste and their settings): where the table may be edited. */
    public boolean canEditViews() {
        return isEditable();
    }

    /** The table that the view's settings (its chart options) are kept on: the view's data table. */
    public DataTable2 getChart() {
        return getDataTable();
    }

    /** The table that edits and transfers go to, whose access the view menu asks (see {@link #getContext()}). */
    public DataTable2 getSession() {
        return getContext();
    }

    /**
     * Moves the view at the model index through the clipboard: copies its column (export: the whole table), or
     * pastes into it.
     */
    public void transferView(int viewIndex, boolean export, boolean paste) {
        final int column = convertColumnIndexToView(viewIndex);
        if (export) {
            selectAll();
        } else if (column >= 0 && getRowCount() > 0) {
            setColumnSelectionInterval(column, column);
            setRowSelectionInterval(0, getRowCount() - 1);
        }
        final javax.swing.Action action = paste ? javax.swing.TransferHandler.getPasteAction() : javax.swing.TransferHandler.getCopyAction();
        action.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED,
                (String) action.getValue(javax.swing.Action.NAME)));
    }

    /** Whether the menu may hide views and show the hidden ones: where the table may be edited. */
    public boolean canHideViews() {
        return isEditable();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Whether the table's values are loaded, so that its cells can be copied and dragged. */
    public boolean isReady() {
        return !busy;
    }

    /** Whether the rows may be moved out of the table (dragged away): where its data may be edited. */
    public boolean allowsMove() {
        return isEditable();
    }

    /** How the whole table is copied where rows or columns can't be selected (the flow state, as getMode). */
    public static int getCopyMode() {
        return state;
    }

    /** The selected columns, as indexes of the table model. */
    public int[] getSelectedModelColumns() {
        final int[] columns = getSelectedColumns();
        for (int i = 0; i < columns.length; i++) {
            columns[i] = convertColumnIndexToModel(columns[i]);
        }
        return columns;
    }

    public JTableHeader getHeader() {
        return getTableHeader();
    }

    /** The colour of the grid lines between the cells ({@link #getGridColor()}), which the header separators draw with. */
    public Color getGridColour() {
        return getGridColor();
    }

    public JScrollPane getScrollPane() {
        return (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
    }

    public Color getTextColor() {
        return getForeground();
    }

    public Color getForegroundColor() {
        return getForeground();
    }

    public Color getDefaultForeground() {
        return getForeground();
    }

    public Color getLineColor() {
        return getGridColor();
    }

    public Color getRowBackground() {
        return getBackground();
    }

    public Color getAccentColor() {
        return getSelectionBackground();
    }

    public Paint getBackgroundPaint() {
        return getBackground();
    }

    public int getCellPadding() {
        return getIntercellSpacing().width;
    }

    public Point getPointer() {
        return pointer;
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        pointer = e.getID() == MouseEvent.MOUSE_EXITED ? null : e.getPoint();
        super.processMouseMotionEvent(e);
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_EXITED) {
            pointer = null;
        }
        super.processMouseEvent(e);
    }

    public boolean isPointerOver(int x, int y) {
        return getVisibleRect().contains(x, y);
    }

    /** The bounds of the cell in model column {@code column} and row {@code row}. */
    public Rectangle cellRectAt(int column, int row, boolean includeSpacing) {
        return getCellRect(row, convertColumnIndexToView(column), includeSpacing);
    }

    /** The bounds of the cell in model column {@code column} and row {@code row}. */
    public Rectangle cellRect(int column, int row, boolean includeSpacing) {
        return cellRectAt(column, row, includeSpacing);
    }

    public boolean isValidCell(int column, int row) {
        return row >= 0 && row < getRowCount() && convertColumnIndexToView(column) >= 0;
    }

    public boolean isEditingCell(int column, int row, int editingColumn, int editingRow) {
        return isEditing() && column == editingColumn && row == editingRow;
    }

    public int getEditingModelColumn() {
        return getEditingColumn() < 0 ? -1 : convertColumnIndexToModel(getEditingColumn());
    }

    public Component getActiveEditor() {
        return getEditorComponent();
    }

    /** The component that {@code renderer} gives for the cell in model column {@code column} and row {@code row}. */
    public Component getRendererComponent(TableCellRenderer renderer, int column, int row) {
        final int viewColumn = convertColumnIndexToView(column);
        return prepareRenderer(renderer, row, viewColumn);
    }

    public int getSelectedIndex() {
        return getSelectedRow();
    }

    public int getSelectedColumnIndex() {
        return getSelectedColumn() < 0 ? -1 : convertColumnIndexToModel(getSelectedColumn());
    }

    public int getFocusedIndex() {
        return getSelectionModel().getLeadSelectionIndex();
    }

    public boolean coversAllColumns(int[] columns) {
        return columns.length == getColumnCount();
    }

    public boolean hasSelection() {
        return getSelectedRowCount() > 0;
    }

    public boolean hasActiveSelection() {
        return hasSelection() && !valueAdjusting;
    }

    /** The selected rows. */
    public BitSet getSelection() {
        final BitSet rows = new BitSet(getRowCount());
        for (int row : getSelectedRows()) {
            rows.set(row);
        }
        return rows;
    }

    /** Selects the rows in {@code rows}; before the table is laid out they are also kept to be selected then. */
    public void restoreSelection(BitSet rows) {
        if (!initialLayoutDone) {
            pendingSelection = rows;
        }
        clearSelection();
        if (rows == null) {
            return;
        }
        for (int row = rows.nextSetBit(0); row >= 0 && row < getRowCount(); row = rows.nextSetBit(row + 1)) {
            addRowSelectionInterval(row, row);
        }
    }

    /** Whether rows restored before the table was laid out wait to be selected. */
    public boolean hasPendingSelection() {
        return pendingSelection != null;
    }

    /** Selects the rows that were restored before the table was laid out. */
    public void applyPendingSelection() {
        final BitSet rows = pendingSelection;
        pendingSelection = null;
        restoreSelection(rows);
    }

    public void setSelection(IntSet rows) {
        clearSelection();
        for (int row = 0; row < getRowCount(); row++) {
            if (rows.contains(row)) {
                addRowSelectionInterval(row, row);
            }
        }
    }

    public void select(BitSet rows) {
        restoreSelection(rows);
    }

    public void selectCell(int column, int row) {
        selectCells(column, column, row, row);
    }

    public void selectCells(int fromColumn, int toColumn, int fromRow, int toRow) {
        setColumnSelectionInterval(fromColumn, toColumn);
        setRowSelectionInterval(fromRow, toRow);
    }

    public void selectRange(int fromColumn, int toColumn, int fromRow, int toRow) {
        selectCells(fromColumn, toColumn, fromRow, toRow);
    }

    /** Selects the row at height {@code y} and keeps it as the row that row menus act on. */
    public void selectRowAt(int y) {
        selectedRow = rowAtPoint(new Point(0, y));
        if (selectedRow >= 0) {
            setRowSelectionInterval(selectedRow, selectedRow);
        }
    }

    public void resetSelection() {
        clearSelection();
        selectedRow = -1;
    }

    /** The bounds of the rows {@code first} to {@code last}. */
    public Rectangle getRangeBounds(int first, int last) {
        final Rectangle bounds = getCellRect(first, 0, true);
        bounds.add(getCellRect(last, Math.max(0, getColumnCount() - 1), true));
        bounds.x = 0;
        bounds.width = getWidth();
        return bounds;
    }

    /** Repaints the selected rows once the selection has settled. */
    public void applySelection() {
        repaint();
    }

    public void setHoverColumn(int column) {
        if (hoverColumn != column) {
            hoverColumn = column;
            getTableHeader().repaint();
        }
    }

    /** Scrolls the view by {@code dx}, {@code dy} pixels. */
    public void scroll(int dx, int dy) {
        final Rectangle r = getVisibleRect();
        r.translate(dx, dy);
        scrollRectToVisible(r);
    }

    /** The view's command: starts editing the selected cell. */
    public void executeCommand() {
        final int row = getSelectedRow();
        final int column = getSelectedColumn();
        if (row >= 0 && column >= 0 && editCellAt(row, column)) {
            final Component editor = getEditorComponent();
            if (editor != null) {
                editor.requestFocusInWindow();
            }
        }
    }

    public void performAction() {
        executeCommand();
    }

    public void perform() {
        executeCommand();
    }

    /** Runs the view again: reloads it from its data. */
    public void run() {
        refresh();
    }

    /** Reloads the table's rows and columns from its data. */
    public void refresh() {
        refresh(true, true);
    }

    public void refresh(boolean rows, boolean columns) {
        bindTable(getTable());
        if (columns) {
            tableModel.fireTableStructureChanged();
        } else if (rows) {
            tableModel.fireTableDataChanged();
        }
        refreshView();
    }

    /** Points the view's readers of its data table at {@code source}. */
    private void bindTable(DataTable2 source) {
        table = source;
        model = source;
        dataModel = source;
        dataTable = source;
        tableData = source;
        data = source;
        context = source;
        document = source;
        listModel = source;
        currentView = source;
        rowData = source;
        defaultState = source == null ? null : source.getSink();
        if (source != null) source.getSettings().summaryBars = groupingState.summaryRows;
    }

    /** Whether the view shows any rows. */
    public boolean hasRows() {
        return getRowCount() > 0;
    }

    public void refreshAll() {
        refresh(true, true);
    }

    public void refreshView() {
        revalidate();
        repaint();
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    /** Lays the table out once it first has a size: its columns and rows take their places. */
    public void doInitialLayout() {
        refreshLayout();
    }

    public void refreshLayout() {
        revalidate();
        repaint();
    }

    public void refreshItems() {
        refresh(true, false);
    }

    /** Reads the cell values again in the background (see {@link ViewTableModel#getRowMap()}). */
    public void prepareValuesAsync() {
        hasRun = true;
        com.quarelia.util.EdtUtil.invokeLater2(new ViewRefreshTask(this));
    }

    public void resetState() {
        resetSelection();
        refreshLayout();
    }

    public void dismissEditing() {
        if (isEditing() && !getCellEditor().stopCellEditing()) {
            getCellEditor().cancelCellEditing();
        }
    }

    public void releaseEditingListener() {
        final Container parent = getParent();
        if (parent != null) {
            parent.repaint();
        }
    }

    public boolean supportsSortKeys() {
        return !isReadOnly();
    }

    /** Whether the view's rows are sorted by its sort keys (ColumnSortState), so that its filter lists leave those out. */
    public boolean isPanedHorizontalSortingEnabled() {
        return supportsSortKeys();
    }

    public boolean supportsGrouping() {
        return table != null;
    }

    public boolean supportsStatistics() {
        return table != null;
    }

    public boolean getOperationsToggleDefault() {
        return operationsToggleDefault;
    }

    public boolean hasRightBorder() {
        return getShowVerticalLines();
    }

    public boolean hasSort() {
        return getRowSorter() != null && !getRowSorter().getSortKeys().isEmpty();
    }

    /** The columns that the view's menu has hidden, in the order they were hidden. */
    private final List<javax.swing.table.TableColumn> hiddenColumns = new ArrayList<javax.swing.table.TableColumn>();

    /**
     * Hides the column of the view at the model index, or, where {@code showHidden} is set, shows again the columns
     * that were hidden (the view's menu: "hide" and "show hidden").
     */
    public void hideViews(int viewIndex, boolean showHidden) {
        if (showHidden) {
            for (javax.swing.table.TableColumn column : hiddenColumns) {
                if (convertColumnIndexToView(column.getModelIndex()) < 0) {
                    getColumnModel().addColumn(column);
                }
            }
            hiddenColumns.clear();
            return;
        }
        final int column = convertColumnIndexToView(viewIndex);
        if (column >= 0) {
            final javax.swing.table.TableColumn hidden = getColumnModel().getColumn(column);
            getColumnModel().removeColumn(hidden);
            hiddenColumns.add(hidden);
        }
    }

    public boolean isColumnHidden(int column) {
        return convertColumnIndexToView(column) < 0;
    }

    public boolean isCellVisible(DataTable2 source, int column) {
        return !isColumnHidden(column);
    }

    public boolean isCellValueVisible() {
        return cellValueVisible;
    }

    public boolean isFlatMode() {
        return flatMode;
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    public boolean isLinkEnabled() {
        return linkedView != null;
    }

    public boolean isHighlightEnabled() {
        return hoverColumn >= 0;
    }

    public boolean isAutoSize() {
        return getAutoResizeMode() != AUTO_RESIZE_OFF;
    }

    /** Whether the column header is shown. */
    private boolean headerVisible = true;

    /** Whether the view's footer (the summary rows below the rows) is shown. */
    private boolean footerVisible = true;

    /** Shows or hides the column header; a hidden header takes no room above the rows. */
    public void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
        final JTableHeader header = getTableHeader();
        if (header != null) {
            header.setVisible(visible);
            header.setPreferredSize(visible ? null : new java.awt.Dimension(0, 0));
            header.revalidate();
        }
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    /** Shows or hides the view's footer. */
    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        revalidate();
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    /** The state of the columns, as the header renderer reads the node that holds a column's display settings. */
    HeaderState getColumnInfo() {
        return refs;
    }

    public boolean isBoldHeader() {
        return getTableHeader() != null && getTableHeader().getFont().isBold();
    }

    public boolean isWrapEnabled() {
        return getLineCount() > 1;
    }

    public boolean isWrapAllowed() {
        return getAutoResizeMode() != AUTO_RESIZE_OFF;
    }

    /** The lines of text a row is high. */
    public int getLineCount() {
        final int lineHeight = getFontMetrics(getFont()).getHeight();
        return lineHeight <= 0 ? 1 : Math.max(1, getRowHeight() / lineHeight);
    }

    public double getHorizontalScale() {
        return horizontalScale;
    }

    public double getVerticalScale() {
        return verticalScale;
    }

    public double getSelectionStrength() {
        return selectionStrength;
    }

    public int getAnimationPhase() {
        return animationPhase;
    }
}
