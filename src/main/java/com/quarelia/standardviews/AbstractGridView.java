/*
 * Lays out a grid of chart cells, one for each pair of values from an optional row-split column
 * and an optional column-split column, and each cell charts the table rows that match its keys.
 * buildCells collects the keys and calls createCell for every pair. createCell calls
 * rebuildSeries, which filters the table through filterModel and builds the chart through
 * applySeries. handleChange chooses, for each event, whether to rebuild the cells, refresh their
 * series or pass the event on to their filtered tables, and rebuildLayout then places the cells in
 * a scroll pane with key headers. Options are read and written through GridOptions with this view
 * as owner, and layoutInfo is shared with the cells only during build and recompute passes.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AbstractNode;
import com.quarelia.AbstractPreference;
import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVisualNode;
import com.quarelia.AndExpression;
import com.quarelia.ArrayValue;
import com.quarelia.BooleanToggle;
import com.quarelia.BreakdownIdentifier;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChoiceGroupPanel;
import com.quarelia.ComponentHolder5;
import com.quarelia.ComponentTweaks;
import com.quarelia.Constants;
import com.quarelia.CountedName;
import com.quarelia.DataTable2;
import com.quarelia.DecimalSlider;
import com.quarelia.IntegerSlider;
import com.quarelia.LabelPlacement;
import com.quarelia.NodeContainer;
import com.quarelia.NodeProperty;
import com.quarelia.OptionChange;
import com.quarelia.OrFilter2;
import com.quarelia.Refreshable3;
import com.quarelia.RowSetSelection;
import com.quarelia.ScrollPane;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StringPreference;
import com.quarelia.TextLabel;
import com.quarelia.UiEventHelper;
import com.quarelia.ValueField;
import com.quarelia.ValueFieldFactory;
import com.quarelia.ZoomScale;
import com.quarelia.bean.Bean;
import com.quarelia.pub.CatalogProvider;
import com.quarelia.pub.ClickDispatcher;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.OptionOwner;
import com.quarelia.pub.ThumbnailPainter;
import com.quarelia.pub.ToggleItem;
import com.quarelia.pub.ViewPanel;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntList;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StringIterator;
import com.quarelia.util.TypeTokens;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public abstract class AbstractGridView extends ViewContainer
        implements ComponentHolder5, CatalogProvider, Refreshable3, OptionOwner {
    /**
     * When false, createLabels builds no title or choice fields, addMenuItems adds nothing and
     * initComponents leaves the mouse handler inactive. Changing it through setInteractive only
     * affects later builds.
     */
    protected boolean interactive;
    /**
     * Paints first in paintComponent. Whether it holds an image decides the translucent overlay,
     * the header text colour, the grid border colour and getComponentCount2.
     */
    protected final ThumbnailPainter mouseHandler = new GridMouseHandler(this, this);
    /**
     * Kept from addMenuItems so that updateVisibility can show it only while a row or column split
     * is set.
     */
    private BooleanToggle groupedMenuItem; // or null
    /**
     * Kept from addMenuItems so that updateVisibility can show it according to isMenuOpen.
     */
    private BooleanToggle totalsMenuItem; // or null
    protected final PanelLayout viewMode;
    private JScrollPane scrollPane; // or null
    private GridLinesPanel gridPanel;// or null
    /**
     * Indexed [row][column] and bounded by rowCount and columnCount. releaseCells sets it to null
     * and buildCells rebuilds it; a table without columns gets a 0 by 0 array.
     */
    protected SubChartView[][] cells; // or null
    /**
     * One entry per grid row, in the order addKeys produced. A single null entry stands for a
     * dimension that is not split; columnKeys follows the same rule for grid columns.
     */
    protected final ArrayList<String> rowKeys = new ArrayList<String>();
    protected final ArrayList<String> columnKeys = new ArrayList<String>();
    /**
     * Copies of the key list sizes taken in buildCells. Every loop over cells is bounded by these
     * counts, so they must change together with cells.
     */
    protected int rowCount, columnCount;
    protected ValueField footerLabel; // or null
    protected ValueField headerLabel;
    protected ValueField valueField;
    protected ValueField titleLabel; // or null
    protected ValueField subtitleLabel; // or null
    protected final TextLabel totalLabel = new TextLabel();
    final ToggleItem statusLabel = new HostedToggleItem(this, "");
    /**
     * Non-null only during buildCells, updateLayoutPass and the content branch of handleChange,
     * where it is handed to each new ChartSeriesView. A series built by applySeries at any other
     * time receives null.
     */
    private SeriesBinning layoutInfo = null;
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder();
    public static final int DEFAULT_CAPACITY = 512;
    /**
     * Message keys and constants looked up by index throughout the class, filled by the static
     * initializer.
     */
    private static final String[] strings;

    /**
     * Reads the filter state before setup and, when no registry instance exists, stores that state
     * plus one. totalLabel becomes a non-opaque, multi-line red label with tooltips and a font
     * scaled by ZoomScale at a factor of 12/11.
     */
    public AbstractGridView(PanelLayout viewMode, boolean interactive) {
        int state = AbstractViewNameFilter.getState();
        totalLabel.setMultiline(true);
        this.interactive = interactive;
        setBackground(Color.white);
        this.viewMode = viewMode;
        totalLabel.setStyleFlagX(true);
        totalLabel.setOpaque(false);
        totalLabel.setStyleVisible(false);
        totalLabel.setForeground(new Color(0xaa0000));
        totalLabel.setFontScale(1, ZoomScale.scale(12f / 11f));
        totalLabel.setTooltipEnabled(true);

        statusLabel.setGroupName(strings[21]);
        setBackground(Color.white);

        if (Bean.getRegistryInstance() == null)
            AbstractViewNameFilter.setState(state + 1);
    }

    /**
     * Pushes the view's current paint mode to every existing cell and skips null slots.
     */
    @Override
    protected void refreshCells() {
        if (cells != null) {
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    final SubChartView cell = cells[row][col];
                    if (cell != null)
                        cell.setPaintMode(getPaintMode());
                }
            }
        }
    }

    /**
     * Builds the full selection expression only to test it. The result is true when at least one
     * cell has a selected row set.
     */
    @Override
    public boolean hasSelection() {
        return buildSelection() != null;
    }

    /**
     * Clears the selection held by each cell; the cells themselves stay in the grid.
     */
    @Override
    public void disposeCells() {
        if (cells != null) {
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    SubChartView cell = cells[row][col];
                    if (cell != null)
                        cell.resetSelection();
                }
            }
        }
    }

    /**
     * Combines the cell selections into an OR. Each operand is an AND of the cell's own row set
     * and the conditions that tie it to its row key and column key. For example, a 2 by 1 grid
     * with selections in both cells yields OR(AND(sel1, row key A), AND(sel2, row key B)).
     */
    @Override
    public AbstractCachedBitSet buildSelection() {
        NodeContainer selection = new OrFilter2();
        // With exactly one cell the key conditions would add nothing, so that cell's selection is
        // returned unwrapped.
        if (rowCount == 1 && cells[0].length == 1)
            return cellSelection(cells[0][0]);
        int rowIndex = rowIndex();
        int columnIndex = columnIndex();
        if (cells != null) {
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    final SubChartView cell = cells[row][col];
                    final AbstractCachedBitSet selection2 = cellSelection(cell);
                    if (selection2 != null) {
                        NodeContainer selection3 = new AndExpression();
                        selection3.add(selection2);
                        // A null key, or one equal to the current-text placeholder, is matched by
                        // a row set on the split column. Any other key is matched by its value
                        // through a BreakdownIdentifier. The column key is handled the same way.
                        if (rowIndex >= 0)
                            if (cell.rowKey == null || cell.rowKey.equals(ResourceStrings.getCurrentText()))
                                selection3.add(new RowSetSelection(cell.getSubModel(), rowIndex));
                            else
                                selection3.add(new BreakdownIdentifier(cell.getSubModel(), rowIndex, cell.rowKey));
                        if (columnIndex >= 0)
                            if (cell.columnKey == null || cell.columnKey.equals(ResourceStrings.getCurrentText()))
                                selection3.add(new RowSetSelection(cell.getSubModel(), columnIndex));
                            else
                                selection3.add(new BreakdownIdentifier(cell.getSubModel(), columnIndex, cell.columnKey));
                        selection.add(selection3);
                    }
                }
            }
        }
        // Returns null rather than an empty OR, which is what hasSelection tests for.
        return selection.childCount() == 0 ? null : selection;
    }

    /**
     * @return selection of that cell, or null, if nothing selected
     */
    private AbstractCachedBitSet cellSelection(SubChartView cell) {
        if (cell == null)
            return null;
        AbstractCachedBitSet selection = cell.getSeries().createRowSet();
        if (selection == null)
            return null;
        return selection;
    }

    /**
     * Paints the mouse handler's content first. When the handler holds an image or the view is not
     * opaque, a half-transparent layer of the background colour is drawn over the areas from
     * addViewArea, and the previous composite is restored afterwards.
     */
    @Override
    public void paintComponent(Graphics g) {
        mouseHandler.paint(g);
        if (mouseHandler.hasImage() || !isOpaque()) {
            final Graphics2D g2 = (Graphics2D) g;
            final Composite oldComposite = g2.getComposite();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g2.setColor(getBackground());
            Area componentArea = new Area();
            addViewArea(componentArea);
            g2.fill(componentArea);
            g2.setComposite(oldComposite);
        }
    }

    /**
     * Subclasses widen the washed area by adding their own components; this class adds only
     * totalLabel.
     */
    protected void addViewArea(Area componentArea) {
        addComponentArea(componentArea, totalLabel);
    }

    /**
     * Adds the component's bounds grown by one pixel on each side and converted into this view's
     * coordinates. Null, hidden or zero-sized components add nothing. For example, a 100x20 label
     * gives a 102x22 rectangle that starts one pixel up and one pixel left.
     */
    protected void addComponentArea(Area componentArea, Component view) {
        if (view != null && view.isShowing()) {
            Rectangle bounds = new Rectangle(view.getSize());
            if (!bounds.isEmpty()) {
                bounds.grow(1, 1);
                bounds = SwingUtilities.convertRectangle(view, bounds, this);
                componentArea.add(new Area(bounds));
            }
        }
    }

    /**
     * Drops every child and installs a fresh grid-bag layout holding only a newly built scroll
     * pane. For this reason it must run after the cells and keys are current.
     */
    protected void rebuildLayout() {
        removeAll();
        setLayout(new StringGridBagLayout());
        add(createScrollPane(), strings[23]);
        revalidate();
    }

    @Override
    public void doLayout() {
        getLayout().layoutContainer(this);
    }

    /**
     * Creates an in-title label for a split option, with no aggregation and no default value.
     */
    private ValueField createLabel(NodeProperty property, String flagX, String flagY) {
        return ValueFieldFactory.createLabel(getViewContext(), property, getDataTable(), Constants.NO_VALUE,
                Constants.NO_VALUE, flagX, flagY, null, LabelPlacement.TITLE);
    }

    /**
     * Rebuilds the cells before any label. The editing fields exist only in interactive views, and
     * footerLabel exists only while findValueColumn finds a numeric value column.
     */
    protected void createLabels() {
        buildCells();
        if (interactive) {
            titleLabel = createLabel(GridOptions.ROW_SPLIT, Messages.getString(strings[12]), null);
            titleLabel.setPrompt(null, false);
            titleLabel.setInPlaceEditable(true);

            subtitleLabel = createLabel(GridOptions.COLUMN_SPLIT, Messages.getString(strings[9]), null);
            subtitleLabel.setPrompt(null, false);
            subtitleLabel.setInPlaceEditable(true);
            subtitleLabel.setEmphasized(true);

            headerLabel = ValueFieldFactory.createChoice(getViewContext(), GridOptions.VALUE_COLUMN, getDataTable(),
                    Constants.AGGREGATE_NONE, 2, Constants.AGGREGATE_NONE,
                    null, null, false,
                    strings[11], null, LabelPlacement.HEADER);
            // Adds one extra entry to the value-column choice besides the table's columns.
            headerLabel.addChoice(strings[33], Messages.getString(strings[28]));

            valueField = ValueFieldFactory.createChoice(getViewContext(), GridOptions.SELECTION_COLUMN, getDataTable(),
                    GridOptions.SELECTION_COLUMN.getDefault(), 2, null,
                    Messages.getString(strings[8]), Messages.getText(strings[25]),
                    true,
                    strings[19], null, LabelPlacement.VALUE);
            valueField.setHint(Messages.getString(strings[30]));

            if (findValueColumn() >= 0)
                footerLabel = ChoiceGroupPanel.create(getViewContext(), GridOptions.HIGHLIGHT_ROLE, getDataTable(),
                        Constants.HIGHLIGHT_OPTIONS, 2,
                        null, null, null, false);
            else
                footerLabel = null;
        }
        updateFonts();
    }

    /**
     * Starts from the option's default column, and if the table lacks that column,
     * chooseDefaultSelection picks a new default. A stored selection overrides the default when it
     * names an existing column. When it names a missing column, the option is cleared and the
     * default index is returned; for example, a stored name absent from the table resets the
     * option and yields the default column's index.
     */
    protected int resolveSelectionIndex() {
        String name = GridOptions.SELECTION_COLUMN.getDefault();
        int index0 = getDataTable().indexOf(name);
        if (index0 < 0) {
            chooseDefaultSelection(getDataTable());
            name = GridOptions.SELECTION_COLUMN.getDefault();
            index0 = getDataTable().indexOf(name);
        }
        int index = index0;
        final String selectionName = GridOptions.SELECTION_COLUMN.getString(this);
        if (selectionName != null) {
            index = getDataTable().indexOf(selectionName);
            if (index < 0) {
                ((AbstractPreference) (StringPreference) GridOptions.SELECTION_COLUMN)
                        .setValue((OptionOwner) this, (Object) null);
                return index0;
            }
            getDataTable().getColumnType(index);
        }
        return index;
    }

    protected boolean isSortable() {
        return false;
    }

    /**
     * The order matters. Labels and cells come first, then the menu items that read the value
     * column, then fonts and visibility for the new parts, and finally the layout that places the
     * cells. The mouse handler is activated last, and only in interactive views.
     */
    @Override
    public void initComponents() {
        super.initComponents();
        createLabels();
        addMenuItems();
        updateFonts();
        updateVisibility();
        rebuildLayout();
        if (interactive)
            mouseHandler.activate();
    }

    /**
     * Releases the cells without the selection notification that a rebuild sends, then clears the
     * handler's image after the superclass has hidden the view.
     */
    @Override
    public void onHide() {
        releaseCells(false);
        super.onHide();
        mouseHandler.clearImage();
    }

    /**
     * Index of the row-split column as resolved by findKeyColumn; columnIndex does the same for
     * the column split.
     */
    private int rowIndex() {
        return findKeyColumn(GridOptions.ROW_SPLIT);
    }

    private int columnIndex() {
        return findKeyColumn(GridOptions.COLUMN_SPLIT);
    }

    /**
     * Resolves the column named by the property and resets the property if that
     * column is not an enumerated text column.
     *
     * @param property e.g. GridOptions.ROW_SPLIT or GridOptions.COLUMN_SPLIT
     * @return index of the named column, or -1 if no column is named
     */
    private int findKeyColumn(NodeProperty<String> property) {
        final String name = property.getValue((OptionOwner) this, (String) null);
        if (name != null) {
            int index = getDataTable().indexOf(name);
            ArrayValue av = null;
            if (index >= 0)
                if (getDataTable().getColumnType(index) == TypeTokens.TEXT)
                    av = getDataTable().getArray(index);
            // Only an enumerated text column qualifies as a key column. The type test comes first
            // because only text columns are fetched as arrays here.
            if (index >= 0 && av != null && av.getDictionary().isEnumerated())
                return index;
            property.setValue((OptionOwner) this, (Object) Constants.NO_VALUE.getName());
            return index;
        }
        return -1;
    }

    public DataTable2 getModel() {
        return getDataTable();
    }

    /**
     * Builds the sub-table for a cell. With no split the full table is returned unchanged;
     * otherwise the result is a FilteredTable over the row indexes that match the cell's row key
     * and then its column key. A key equal to the current-text placeholder is treated as null, and
     * then it matches only rows whose value is null.
     */
    private DataTable2 filterModel(SubChartView cell) {
        DataTable2 model = getDataTable();
        // extract sub-model for row key and/or column key
        int rowIndex = rowIndex();
        int columnIndex = columnIndex();
        if (rowIndex >= 0 || columnIndex >= 0) {
            String seriesName = cell.rowKey;
            if (seriesName != null)
                if (seriesName.equals(ResourceStrings.getCurrentText()))
                    seriesName = null;
            String subSeriesName = cell.columnKey;
            if (subSeriesName != null)
                if (subSeriesName.equals(ResourceStrings.getCurrentText()))
                    subSeriesName = null;
            // keep the rows matching the row key
            IntList columns;
            if (rowIndex >= 0) {
                columns = new IntList();
                ArrayValue array = model.getArray(rowIndex);
                boolean highlightable = array.getStyle().isMultiValued();
                for (int col = 0; col < model.getRowCount(); col++) {
                    final String s = model.getString(rowIndex, col);
                    // hit is true when exactly one of key and value is null, and such rows never
                    // match. Both null is a match. Both non-null are compared ignoring case, so
                    // key "east" matches value "East".
                    boolean hit = seriesName == null ^ s == null;
                    if (!hit)
                        if (s == null)
                            columns.add(col);
                        else if (highlightable) {
                            final StringIterator it = array.getDictionary().split(s);
                            while (it.hasNext()) {
                                final String item = it.next();
                                if (seriesName.equalsIgnoreCase(item)) {
                                    columns.add(col);
                                    break;
                                }
                            }
                        } else if (seriesName.equalsIgnoreCase(s))
                            columns.add(col);
                }
            } else {
                // Without a row split, every row index passes on to the column filter.
                columns = new IntList(model.getRowCount());
                for (int col = 0; col < model.getRowCount(); col++)
                    columns.add(col);
            }
            // keep the rows matching the column key
            if (columnIndex >= 0) {
                // The column filter only narrows the list from the row step, so a cell keeps the
                // rows that match both keys.
                final IntList column2 = columns;
                columns = new IntList();
                ArrayValue array = model.getArray(columnIndex);
                boolean highlightable = array.getStyle().isMultiValued();
                for (int k = 0; k < column2.size(); k++) {
                    int col = column2.get(k);
                    String s = model.getString(columnIndex, col);
                    boolean hit = subSeriesName == null ^ s == null;
                    if (!hit)
                        if (s == null)
                            columns.add(col);
                        else if (highlightable) {
                            final StringIterator it = array.getDictionary().split(s);
                            while (it.hasNext()) {
                                final String item = it.next();
                                if (subSeriesName.equalsIgnoreCase(item)) {
                                    columns.add(col);
                                    break;
                                }
                            }
                        } else if (subSeriesName.equalsIgnoreCase(s))
                            columns.add(col);
                }
            }
            // The new FilteredTable belongs to the cell, and releaseCell disposes it together with
            // the cell.
            model = new FilteredTable(this, cell, model, columns.toArrayCopy());
        }
        return model;
    }

    /**
     * Releases any old cells with a selection notification, then collects the keys and creates one
     * cell per key pair. A view without splits therefore gets a single cell with null keys. For
     * example, a row split with keys A and B and no column split gives 2 by 1 cells.
     */
    private void buildCells() {
        if (cells != null)
            releaseCells(true);
        // A table without columns leaves no keys and an empty grid.
        if (getDataTable().getColumnCount() == 0) {
            rowKeys.clear();
            columnKeys.clear();
            rowCount = columnCount = 0;
            layoutInfo = null;
            cells = new SubChartView[rowCount][columnCount];
            return;
        }
        // find ids of columns that contain row and column headers
        final int rowIndex = rowIndex();
        final int columnIndex = columnIndex();
        // gather column values for axes
        rowKeys.clear();
        columnKeys.clear();
        final DataTable2 model = getModel();

        final boolean sorted = isSorted();
        addKeys(rowIndex, model, sorted, rowKeys);
        addKeys(columnIndex, model, sorted, columnKeys);
        // layout info
        final int selectionIndex = resolveSelectionIndex();
        final int rowIdx = findValueColumn();
        // Layout info shared by the cells created below, dropped once they exist.
        layoutInfo = new SeriesBinning(selectionIndex, rowIdx, model);
        // dimensions
        rowCount = rowKeys.size();
        columnCount = columnKeys.size();
        cells = new SubChartView[rowCount][columnCount];
        boolean mainWindow = isEnabledFlag();
        for (int row = 0; row < rowCount; row++) {
            String rowKey = rowKeys.get(row);
            for (int col = 0; col < columnCount; col++) {
                String colKey = columnKeys.get(col);
                SubChartView cell = createCell(rowIndex, columnIndex, rowKey, colKey, mainWindow);
                cells[row][col] = cell;
            }
        }
        layoutInfo = null;
    }

    /**
     * Adds the distinct values of an enumerated text column. With sorted set they follow
     * CountedNameComparator; otherwise they follow the sorted map's key order. A column that is
     * absent, not text or not enumerated contributes one null key, so that dimension has exactly
     * one slot.
     */
    private void addKeys(int valueIndex, DataTable2 model, boolean sorted, ArrayList<String> list) {
        if (valueIndex >= 0)
            if (model.getColumnType(valueIndex) != TypeTokens.TEXT)
                valueIndex = -1;
        if (valueIndex >= 0)
            if (!model.getDictionary(valueIndex).isEnumerated())
                valueIndex = -1;
        if (valueIndex >= 0) {
            SortedMap<String, CountedName> map = model.getArray(valueIndex).getCounts();
            if (sorted) {
                SortedSet<CountedName> index2 = new TreeSet<CountedName>(new CountedNameComparator(this));
                index2.addAll(map.values());
                for (CountedName cn : index2) {
                    list.add(cn.getName());
                }
            } else
                list.addAll(map.keySet());
        } else
            list.add(null);
    }

    private boolean isEnabledFlag() {
        return GridOptions.MAIN_WINDOW.getBoolean(this, false);
    }

    /**
     * grouped charts have common scale for all cells
     */
    private boolean isGrouped() {
        // Defaults to isFlat when the option is not stored.
        return GridOptions.GROUPED.getBoolean(this, isFlat());
    }

    /**
     * Uses the cell's stored keys again. When both splits name the same column, the column index
     * is dropped, so the new cell is named by its row key alone.
     */
    private SubChartView recreateCell(int row, int col) {
        int rowIndex = rowIndex();
        int columnIndex = columnIndex();
        if (rowIndex == columnIndex)
            columnIndex = -1;
        return createCell(rowIndex, columnIndex, rowKeys.get(row), columnKeys.get(col), isEnabledFlag());
    }

    /**
     * The indexes only choose the cell's name. The name is the row key alone, the column key
     * alone, both keys joined by a separator, or a debug name when neither split exists and debug
     * mode is on. Null keys are shown as the current-text placeholder. rebuildSeries then filters
     * the model and builds the series.
     */
    private SubChartView createCell(int rowIndex, int colIndex, String rowKey, String colKey, boolean mainWindow) {
        SubChartView cell = new SubChartView(this);
        ComponentTweaks.apply(this, cell);
        cell.setPreferredSize(new Dimension(1, 1));

        cell.rowKey = rowKey;
        cell.columnKey = colKey;
        cell.setMainWindow(mainWindow);

        if (rowIndex >= 0 && colIndex < 0) {
            String rowName = rowKey;
            if (rowName == null)
                rowName = ResourceStrings.getCurrentText();
            cell.setName(rowName);
        } else if (colIndex >= 0 && rowIndex < 0) {
            String columnName = colKey;
            if (columnName == null)
                columnName = ResourceStrings.getCurrentText();
            cell.setName(columnName);
        } else if (rowIndex >= 0 && colIndex >= 0) {
            String rowName = rowKey;
            if (rowName == null)
                rowName = ResourceStrings.getCurrentText();
            String columnName = colKey;
            if (columnName == null)
                columnName = ResourceStrings.getCurrentText();
            cell.setName(rowName + strings[26] + columnName);
        } else if (UiEventHelper.isDebugMode())
            cell.setName(Messages.getString(strings[34]));
        rebuildSeries(cell);
        return cell;
    }

    /**
     * Runs only when the view has bounds and the table has columns. Each cell recomputes with
     * fresh layout info; then grouping is applied, and every cell rescales and repaints. Every
     * slot must hold a cell, because the slots are used without a null test.
     */
    protected void updateLayoutPass() {
        if (!getBounds().isEmpty())
            if (dataTable.getColumnCount() != 0) {
                final DataTable2 model = getModel();
                prepareModel();

                int selectionIndex = resolveSelectionIndex();
                int valueColumn = findValueColumn();
                layoutInfo = new SeriesBinning(selectionIndex, valueColumn, model);
                if (cells != null)
                    for (int row = 0; row < rowCount; row++)
                        for (int col = 0; col < columnCount; col++) {
                            cells[row][col].recompute();
                        }
                layoutInfo = null;
                setGrouped(isGrouped());
                if (cells != null)
                    for (int row = 0; row < rowCount; row++) {
                        for (int col = 0; col < columnCount; col++) {
                            final SubChartView cell = cells[row][col];
                            cell.updateScale();
                            cell.repaintChart();
                        }
                    }
            }
    }

    /**
     * release component resources and remove them
     *
     * @param clean true if new cells are rebuilt
     */
    private void releaseCells(boolean clean) {
        // Selections are reset before the cells go, and listeners are told only when a rebuild
        // follows.
        if (hasSelection()) {
            disposeCells();
            if (clean)
                notifySelection(false);
        }
        if (cells != null)
            for (int row = 0; row < rowCount; row++)
                for (int col = 0; col < columnCount; col++) {
                    releaseCell(cells[row][col]);
                }
        cells = null;
    }

    /**
     * Only a FilteredTable sub-model is disposed. Without a split the cell holds the view's own
     * table, which must outlive the cell.
     */
    private void releaseCell(final SubChartView cell) {
        if (cell == null)
            return;
        final DataTable2 model = cell.getSubModel();
        if (model instanceof FilteredTable)
            model.dispose();
        cell.dispose();
    }

    /**
     * Cases are tried in order. A change the handler is affected by and that is aimed at this
     * view, or a zoom change, rebuilds labels, cells and layout and stops. Kind 16 cancels each
     * cell's pending update and is only forwarded. Otherwise comes a rebuild, a content refresh or
     * a forward, then a style pass, then visibility and menu updates, and finally a layout
     * rebuild.
     */
    @Override
    protected void handleChange(ChangeEvent2 changeEvent) {
        super.handleChange(changeEvent);
        if (mouseHandler.isAffectedBy(changeEvent))
            if (changeEvent.isFor(this)) {
                createLabels();
                rebuildLayout();
                return;
            }
        if (changeEvent.isOptionChange(Constants.ZOOM, getViewContext())) {
            createLabels();
            rebuildLayout();
            return;
        }
        if (changeEvent.getKind() == 16) {
            if (cells != null)
                for (int row = 0; row < rowCount; row++) {
                    for (int col = 0; col < columnCount; col++) {
                        if (cells[row][col] != null)
                            cells[row][col].cancelUpdate();
                    }
                }
            forwardChange(changeEvent);
            return;
        }
        if (needsRebuild(changeEvent)) {
            createLabels();
        } else if (changeEvent.isContentChange()) {
            // content
            final DataTable2 model = getModel();
            final int selectionIndex = resolveSelectionIndex();
            final int rowIdx = findValueColumn();
            // This branch keeps the cells and their filtered tables and only rebuilds each series
            // with fresh layout info.
            layoutInfo = new SeriesBinning(selectionIndex, rowIdx, model);
            if (cells != null)
                for (int row = 0; row < rowCount; row++)
                    for (int col = 0; col < columnCount; col++) {
                        refreshCell((AbstractCell) cells[row][col]);
                    }
            layoutInfo = null;
        } else
            forwardChange(changeEvent);
        // Style changes rebuild every series with null layout info and forward the event. For this
        // view's own event, the method stops before visibility, menus and layout.
        if (Constants.isStyleChange(changeEvent, true)) {
            // style
            if (cells != null) {
                for (int row = 0; row < rowCount; row++) {
                    for (int col = 0; col < columnCount; col++) {
                        refreshCell((AbstractCell) cells[row][col]);
                    }
                }
            }
            forwardChange(changeEvent);
            if (changeEvent.isFor(this))
                return;
        }
        updateVisibility();
        // Structure, mark, content, selection-column and value-column changes alter which menu
        // items apply, so the menu is rebuilt and the minor window refreshed.
        if (changeEvent.isStructureChange() || changeEvent.isMarkChange() || changeEvent.isContentChange()
                || changeEvent.isViewPropertyChange(this, GridOptions.SELECTION_COLUMN)
                || changeEvent.isPropertyChange(GridOptions.VALUE_COLUMN)) {
            addMenuItems();
            MinorWindow.refresh(this, false);
        }
        rebuildLayout();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        ComponentTweaks.update(this);
    }

    /**
     * Only filtered sub-tables receive the event; a cell that shows the whole table has no table
     * of its own to update.
     */
    private void forwardChange(ChangeEvent2 changeEvent) {
        if (cells != null)
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    DataTable2 model = cells[row][col].getSubModel();
                    if (model instanceof FilteredTable)
                        ((FilteredTable) model).onChange(changeEvent);
                }
            }
    }

    /**
     * Hook that updateLayoutPass calls with isGrouped(); it does nothing here.
     */
    public void setGrouped(boolean grouped) {
    }

    /**
     * Finds the cell by identity and leaves both loops with a labelled break. If the cell is not
     * in the grid, a message is printed and nothing changes. Otherwise the cell is released and a
     * new cell with the same keys takes its slot.
     */
    private void replaceCell(final SubChartView cell) {
        int row = -1;
        int col = -1;
        search:
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (cell == cells[i][j]) {
                    row = i;
                    col = j;
                    break search;
                }
            }
        }
        if (!(row >= 0 && col >= 0)) {
            System.err.println(strings[36]);
            return;
        }
        releaseCell(cell);
        cells[row][col] = recreateCell(row, col);
    }

    /**
     * A change of sort order affects only the order of the keys, so it forces a rebuild only when
     * there is more than one cell. Data changes, changes to either key column and content changes
     * always force one.
     */
    protected boolean needsRebuild(ChangeEvent2 changeEvent) {
        if (changeEvent.isPropertyChange(GridOptions.SORTED)) {
            if (rowCount > 1 || columnCount > 1)
                return true;
        }
        if (changeEvent.isDataChange())
            return true;
        else if (changeEvent.isColumnChange(rowIndex()))
            return true;// row key
        else if (changeEvent.isColumnChange(columnIndex()))
            return true;// column key
        else if (changeEvent.isContentChange())
            // content
            return true;
        return false;
    }

    /**
     * @param changeEvent
     * @param cell
     * @return true if cell is affected by change event
     */
    private boolean isAffected(ChangeEvent2 changeEvent, final SubChartView cell) {
        if (changeEvent == null)
            return false;
        if (changeEvent.isMarkChange())
            return true;
        if (cell == null)
            return true;
        AbstractRowSet serie = cell.getSeries();
        if (serie == null)
            return true;
        if (changeEvent.isNodeChange(serie.getSource().getNode().getId()))
            return true;
        if (!(serie instanceof ChartSeriesView))
            return false;
        if (!((ChartSeriesView) serie).isColumnDependent())
            return false;
        if (!changeEvent.isColumnChange(findValueColumn()))
            return false;
        return true;
    }

    /**
     * Restores the cached sortable and detail options first so the toggles show the restored
     * values. The values toggle is added only while a value column exists, and the tight option
     * only in TIGHT mode. The zoom slider starts at the zoom default converted to slider steps,
     * and the mouse handler appends its own items last.
     */
    @Override
    public void addMenuItems() {
        if (!interactive)
            return;
        restoreCachedOptions();
        super.addMenuItems();
        if (findValueColumn() >= 0)
            popupMenu.add(BooleanToggle.create(Constants.SHOW_VALUES, this, false, Messages.getString(strings[10]),
                    strings[35]));
        popupMenu.add(BooleanToggle.create(GridOptions.MAIN_WINDOW, this, false, Messages.getString(strings[37]), null));
        popupMenu.add(new JPopupMenu.Separator());
        popupMenu.add(BooleanToggle.create(GridOptions.SORTABLE, this, isSortable2(), Messages.getString(strings[27]),
                null));
        popupMenu.add(BooleanToggle.create(GridOptions.DETAIL, this, false, Messages.getString(strings[24]), null));
        popupMenu.add(new JPopupMenu.Separator());
        popupMenu.add(totalsMenuItem = BooleanToggle.create(GridOptions.TOTALS, this, isDetailShown2(),
                Messages.getString(strings[5]), null));
        popupMenu.add(BooleanToggle.create(GridOptions.VISIBLE_ROWS, this, GridOptions.VISIBLE_ROWS.getDefault(),
                Messages.getString(strings[7]), null));
        popupMenu.add(groupedMenuItem = BooleanToggle.create(GridOptions.GROUPED, this, isFlat(),
                Messages.getString(strings[32]), null));
        if (viewMode == PanelLayout.TIGHT)
            popupMenu.add(BooleanToggle.create(Constants.TIGHT_OPTION, this, false, Messages.getString(strings[29]),
                    strings[16]));
        final DecimalSlider zoom = new IntegerSlider(Messages.getString(strings[38]), this, Constants.ZOOM,
                ZoomScale.getMinimum(), ZoomScale.getMaximum(), ZoomScale.getStep(), null, null, null,
                ZoomScale.toSliderValue(Constants.ZOOM.getDefault().intValue(), ZoomScale.getStep()));
        zoom.setHelpKey(strings[17]);
        popupMenu.add(zoom.getMenuComponent());
        final List<Object> imageItems = new ArrayList<>();
        mouseHandler.setItems(imageItems);
        for (Object item : imageItems)
            popupMenu.add((Component) item);
    }

    /**
     * Derives the view font at the size computed for the table and context. It passes that font to
     * the status label, each existing field, and every cell, then revalidates because text sizes
     * change.
     */
    private void updateFonts() {
        final float pointSize = Constants.getFontSize(getDataTable(), getViewContext());
        applyFont(getFont().deriveFont(pointSize));
        statusLabel.setFont(getFont());
        // data field
        if (valueField != null)
            valueField.setFont(getFont());
        // title
        if (titleLabel != null)
            titleLabel.setFont(getFont());
        if (subtitleLabel != null)
            subtitleLabel.setFont(getFont());
        if (headerLabel != null)
            headerLabel.setFont(getFont());
        if (footerLabel != null)
            footerLabel.setFont(getFont());
        for (int row = 0; cells != null && row < rowCount; row++)
            for (int col = 0; col < columnCount; col++) {
                final SubChartView cell = cells[row][col];
                if (cell != null)
                    cell.setFont(getFont());
            }
        revalidate();
    }

    /**
     * Default for the SORTABLE option; isDetailShown uses its negation as the default for DETAIL.
     */
    protected boolean isSortable2() {
        return true;
    }

    /**
     * Default for the TOTALS option, which isTotalShown reads.
     */
    protected boolean isDetailShown2() {
        return false;
    }

    /**
     * Default for GROUPED. A grouped view gives every cell scale 1 in applySeries.
     */
    protected boolean isFlat() {
        return false;
    }

    /**
     * Decides whether updateVisibility shows the totals toggle.
     */
    protected boolean isMenuOpen() {
        restoreCachedOptions();
        return GridOptions.SORTABLE.getBoolean(this, isSortable2());
    }

    protected boolean isDetailShown() {
        restoreCachedOptions();
        return GridOptions.DETAIL.getBoolean(this, !isSortable2());
    }

    /**
     * Without a value column, the general number format is used; otherwise the value column's own
     * format.
     */
    protected Format getFormat(int valueColumn) {
        return valueColumn < 0 ? SizeAndTimeFormatter.getInstance().getNumberFormat()
                : dataTable.getColumnInfo(valueColumn).getFormat();
    }

    protected boolean isTotalShown() {
        return GridOptions.TOTALS.getBoolean(this, isDetailShown2());
    }

    /**
     * Tests only whether the option is set at all, not its boolean value.
     */
    protected boolean isVisibleRow() {
        return GridOptions.VISIBLE_ROWS.isSet(this);
    }

    /**
     * Returns early for a table without columns. The menu items follow the splits, isMenuOpen, and
     * whether the node of the selection column has details.
     */
    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        if (dataTable.getColumnCount() == 0)
            return;
        AbstractNode selection = getDataTable().getNode(resolveSelectionIndex());
        if (groupedMenuItem != null)
            groupedMenuItem.setVisible(rowIndex() >= 0 || columnIndex() >= 0);
        if (totalsMenuItem != null)
            totalsMenuItem.setVisible(isMenuOpen());
        if (detailMenuItem != null)
            detailMenuItem.setVisible(selection.hasDetails());
        if (detailButton != null)
            detailButton.setVisible(selection.hasDetails());
        // total label
        final int valueIndex = findValueColumn();
        // With rows and a value column, sums the values of the selected items over all cells and
        // records whether any series has negative or positive values. Each cell's series must be a
        // ChartSeriesView.
        if (hasRows(valueIndex)) {
            final Format format = getDataTable().getColumnInfo(valueIndex).getFormat();
            double sum = 0;
            boolean hasNegative = false;
            boolean hasPositive = false;
            if (cells != null)
                for (int row = 0; row < rowCount; row++)
                    for (int col = 0; col < columnCount; col++) {
                        final SubChartView cell = cells[row][col];
                        final ChartSeriesView serie = (ChartSeriesView) cell.getSeries();
                        final List series = serie.getItems();
                        for (int k = 0; k < series.size(); k++) {
                            final Measure2 s = (Measure2) series.get(k);
                            if (cell.isSelected(s))
                                sum += s.getValue();
                        }
                        hasNegative = hasNegative || serie.hasNegative();
                        hasPositive = hasPositive || serie.hasPositive();
                    }
            // selection counter
            final String sumText = format.format(new Double(sum));
            statusLabel.setText(Messages.format(strings[31], new Object[] { sumText }));
            statusLabel.setVisible(true);
            // style
            final String columnName = getDataTable().getColumnName(valueIndex);
            boolean visible = true;
            // When highlighted, sum 0, positive values and the remaining case each pick a message.
            // When not highlighted, sum 0 and negative values pick one, and anything else hides
            // the label; for example, sum 12.5 with no negative values hides it.
            if (isHighlighted()) {
                if (sum == 0)
                    totalLabel.setText(Messages.format(strings[6], new Object[] { columnName }));
                else if (hasPositive)
                    totalLabel.setText(Messages.format(strings[15], new Object[] { columnName }));
                else
                    totalLabel.setText(Messages.format(strings[0], new Object[] { columnName }));
            } else if (sum == 0)
                totalLabel.setText(Messages.format(strings[18], new Object[] { columnName }));
            else if (hasNegative)
                totalLabel.setText(Messages.format(strings[1], new Object[] { columnName }));
            else
                visible = false;
            totalLabel.setVisible(visible);
        } else {
            // With no rows or no value column, the counter is set for zero, and both labels are
            // hidden.
            statusLabel.setText(Messages.format(strings[22], new Object[] { Integer.valueOf(0) }));
            statusLabel.setVisible(false);
            totalLabel.setVisible(false);
        }
        updateFooterVisibility();
    }

    /**
     * True only when the table has rows and a value column index is given.
     */
    final boolean hasRows(int valueIndex) {
        return getDataTable().getRowCount() > 0 && valueIndex >= 0;
    }

    /**
     * Scans every cell and is true when any series is flagged; each series must be a
     * ChartSeriesView.
     */
    private boolean hasMarkedCell() {
        boolean marked = false;
        if (cells != null)
            for (int row = 0; row < rowCount; row++)
                for (int col = 0; col < columnCount; col++) {
                    final SubChartView cell = cells[row][col];
                    final ChartSeriesView serie = (ChartSeriesView) cell.getSeries();
                    marked = marked || serie.isFlagged();
                }
        return marked;
    }

    /**
     * The highlight choice is shown while highlighting is on or some cell is flagged.
     */
    private void updateFooterVisibility() {
        if (footerLabel == null)
            return;
        boolean highlighted = isHighlighted();
        boolean marked = hasMarkedCell();
        footerLabel.setVisible(highlighted || marked);
    }

    @Override
    public Border getViewBorder() {
        return EMPTY_BORDER;
    }

    /**
     * Recomputes the default selection column every time the model is prepared.
     */
    @Override
    protected void prepareModel() {
        super.prepareModel();
        chooseDefaultSelection(getDataTable());
    }

    @Override
    protected String getViewTitle() {
        return Messages.getString(strings[3]);
    }

    /**
     * Works on a copy of the table. Columns below level 2 are skipped. The first enumerated array
     * column wins and ends the scan; otherwise the first other column at level 2 or above wins;
     * otherwise column 0. The result is false only for the column-0 fallback or a table with no
     * columns, where the default becomes null. For example, levels 1, 2 (plain), 2 (enumerated)
     * choose the third column and return true.
     */
    public static boolean chooseDefaultSelection(DataTable2 model) {
        final DataTable2 copy = model.copy();
        boolean seriesOnly = true;
        int markFieldIndex = -1;
        int labelIndex = -1;
        for (int i = 0; i < copy.getColumnCount() && markFieldIndex < 0; i++) {
            final AbstractVisualNode child = copy.getVisualNode(i);
            if (child.getLevel(true) < 2)
                continue;
            if (markFieldIndex < 0 && child instanceof ArrayValue)
                if (((ArrayValue) child).getDictionary().isEnumerated()) {
                    markFieldIndex = i;
                    continue;
                }
            if (labelIndex < 0)
                labelIndex = i;
        }
        final String selectionName;
        if (markFieldIndex >= 0)
            selectionName = copy.getColumnName(markFieldIndex);
        else if (labelIndex >= 0)
            selectionName = copy.getColumnName(labelIndex);
        else if (copy.getColumnCount() > 0) {
            selectionName = copy.getColumnName(0);
            seriesOnly = false;
        } else {
            selectionName = null;
            seriesOnly = false;
        }
        GridOptions.SELECTION_COLUMN.setDefault(selectionName);
        return seriesOnly;
    }

    /**
     * Calls both resolvers for their side effect of clearing options that name missing or
     * unsuitable columns; their results are discarded.
     */
    @Override
    protected void validateOptions() {
        super.validateOptions();
        findValueColumn();
        resolveSelectionIndex();
    }

    @Override
    public int getValueColumnIndex() {
        return findValueColumn();
    }

    /**
     * @return index of the column that can be aggregated, or -1
     */
    protected int findValueColumn() {
        String name = GridOptions.VALUE_COLUMN.getString(this);
        // An unset option and the aggregate-none name both mean there is no value column.
        if (name == null || name.equals(Constants.AGGREGATE_NONE.getName()))
            return -1;
        int index = getDataTable().indexOf(name);
        if (index < 0) {
            ((AbstractPreference) (StringPreference) GridOptions.VALUE_COLUMN).setValue((OptionOwner) this,
                    (Object) null);
            return -1;
        }
        // Only DECIMAL and INTEGER columns can be aggregated. Any other type, like a missing
        // column, clears the option, so calling this method can change stored options.
        final Class type = getDataTable().getColumnType(index);
        if (type == TypeTokens.DECIMAL)
            return index;
        if (type == TypeTokens.INTEGER)
            return index;
        ((AbstractPreference) (StringPreference) GridOptions.VALUE_COLUMN).setValue((OptionOwner) this,
                (Object) null);
        return -1;
    }

    @Override
    protected void refreshCell(AbstractCell cell) {
        rebuildSeries((SubChartView) cell);
    }

    /**
     * Filtering happens only for a cell without a series. Later refreshes reuse that sub-table,
     * which forwardChange passes events to.
     */
    protected void rebuildSeries(SubChartView cell) {
        DataTable2 secondaryModel;
        if (cell.getSeries() != null)
            // reuse the model the cell has already been filtered to
            secondaryModel = cell.getSubModel();
        else
            // use original model and filter it from scratch
            secondaryModel = filterModel(cell);
        applySeries(cell, secondaryModel, resolveSelectionIndex());
    }

    /**
     * @return true if the highlight role is selected
     */
    protected boolean isHighlighted() {
        return Constants.HIGHLIGHT.getName().equals(GridOptions.HIGHLIGHT_ROLE.getRaw(this));
    }

    /**
     * Builds the cell's series from the selection column of its sub-table. It then sets scale,
     * sorting, value display and layout, and marks the cell up to date. When the view mode shows
     * an average, it is computed on the whole table. The row width is the fixed segment count, or
     * the chart width divided by the segment width, e.g. 300 / 12 = 25.
     */
    protected void applySeries(SubChartView cell, DataTable2 subModel, int selectionIndex) {
        int valueIndex = findValueColumn();
        // model that the cell model has been filtered from
        final DataTable2 originalModel = getModel();

        Class valueClass = subModel.getColumnType(selectionIndex);

        final boolean isHighlightable = cell.getStyle().isHighlightable();
        boolean markedRow = viewMode.showsAverage(isHighlightable);
        Object averageValue = null;
        if (markedRow) {
            final int visualSegments = GridOptions.SEGMENTS.resolve(originalModel, getViewContext());
            int rowWidth = viewMode.isFixed() ? visualSegments
                    : cell.getChartSize().width / ChartSeriesView.getSegmentWidth(originalModel, getViewContext());
            final AbstractVisualNode segment = originalModel.getVisualNode(selectionIndex);
            if (segment instanceof AbstractStatistics)
                averageValue = ((AbstractStatistics) segment).getAverage(rowWidth);
            else if (segment instanceof ArrayValue && !((ArrayValue) segment).getDictionary().isEnumerated())
                averageValue = ((ArrayValue) segment).getAverage(rowWidth);
        }
        cell.setDisplayMethod(GridOptions.DISPLAY_METHOD.resolve(subModel, getViewContext()));
        final boolean highlighted = isHighlighted();
        ChartSeriesView cs;
        // Numeric and text selection columns build the same series. Highlighting is passed only
        // together with a value column, and any other column type is rejected.
        if (valueClass == TypeTokens.INTEGER || valueClass == TypeTokens.DECIMAL
                || valueClass == TypeTokens.MEASURE) {
            if (valueIndex >= 0)
                cs = new ChartSeriesView(selectionIndex, valueIndex, subModel, originalModel, averageValue, true,
                        isLocalValue(isHighlightable, valueClass), highlighted, layoutInfo, isCompact());
            else
                cs = new ChartSeriesView(selectionIndex, -1, subModel, originalModel, averageValue, true,
                        isLocalValue(isHighlightable, valueClass), false, layoutInfo, isCompact());
        } else if (valueClass == TypeTokens.TEXT) {
            if (valueIndex >= 0)
                cs = new ChartSeriesView(selectionIndex, valueIndex, subModel, originalModel, averageValue, true,
                        isLocalValue(isHighlightable, valueClass), highlighted, layoutInfo, isCompact());
            else
                cs = new ChartSeriesView(selectionIndex, -1, subModel, originalModel, averageValue, true,
                        isLocalValue(isHighlightable, valueClass), false, layoutInfo, isCompact());
        } else
            throw new IllegalArgumentException(strings[14] + valueClass);
        cell.setSeries(cs);
        // The scale is 0 for an empty table and 1 when grouped. With a value column it is the
        // cell's share of the value sum: 25 of 100 gives 0.25, and a total of 0 gives 0. Without
        // one it is the cell's share of rows: 30 of 120 rows gives 0.25.
        if (getDataTable().getRowCount() > 0) {
            if (isGrouped())
                cell.setScale(1f);
            else if (valueIndex >= 0) {
                final float value = subModel.getStatistics(valueIndex).getSum().floatValue();
                final float total = getDataTable().getStatistics(valueIndex).getSum().floatValue();
                if (total == 0)
                    cell.setScale(0);
                else
                    cell.setScale(value / total);
            } else
                cell.setScale((float) subModel.getRowCount() / getDataTable().getRowCount());
        } else
            cell.setScale(0);
        applySorting(cell);
        cell.setShowValues(Constants.SHOW_VALUES.getBoolean(subModel, getViewContext()));
        cell.applyLayout(viewMode, false, false);
        cell.setUpToDate(true);
    }

    /**
     * @return true, unless the value column holds text
     */
    protected boolean isLocalValue(final boolean isHighlightable, Class valueClass) {
        return valueClass != TypeTokens.TEXT;
    }

    @Override
    protected void setSorting(AbstractCell cell, boolean strict) {
        changeSorting((SubChartView) cell, strict);
    }

    /**
     * Stores the option and fires an OptionChange on the table's events so that listeners see the
     * new value.
     */
    private void changeSorting(SubChartView cell, boolean strict) {
        GridOptions.SORTED.setBoolean(this, strict);
        getDataTable().getEvents().fire(new OptionChange(GridOptions.SORTED, getDataTable(), getViewContext()));
    }

    public boolean isSorted() {
        return GridOptions.SORTED.getBoolean(this, false);
    }

    @Override
    public void updateSorting(AbstractCell cell) {
        applySorting((SubChartView) cell);
    }

    /**
     * Leaves aggregated cells and numeric value columns unchanged. In a grid of more than one cell
     * the cells are always unsorted; a single cell follows the SORTED option.
     */
    private void applySorting(SubChartView cell) {
        final Class valueClass = cell.getSubModel().getColumnType(cell.getSeries().getValueColumn());
        final boolean aggregating = cell.isAggregated() || valueClass == TypeTokens.DECIMAL
                || valueClass == TypeTokens.INTEGER
                || valueClass == TypeTokens.MEASURE;
        if (aggregating)
            return;

        final boolean strict = GridOptions.SORTED.getBoolean(this, false);
        if (rowCount > 1 || columnCount > 1)
            cell.setSorted(false);
        else
            cell.setSorted(strict);
    }

    /** Sets whether the view offers its editing controls (titles, choices and menus) when it builds them. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** The chart panel of the view: its first cell (a view without splits has only that one), or null before it has cells. */
    public StandardViewPanel2 getPanel() {
        if (cells == null || cells.length == 0 || cells[0].length == 0)
            return null;
        return cells[0][0];
    }

    /**
     * @return the only cell, or null if there is none
     * @throws UnsupportedOperationException if there is more than one cell
     */
    public AbstractCell getSingleCell() {
        if (cells == null || rowCount < 1 || cells[0].length < 1)
            return null;
        if (rowCount > 1 || cells[0].length > 1)
            throw new UnsupportedOperationException(strings[20]);
        return cells[0][0];
    }

    protected boolean isCompact() {
        return false;
    }

    /**
     * Builds a transparent, centred header label bound to a cell. left makes the label vertical.
     * The text is black while the handler holds an image and uses the view's foreground otherwise.
     */
    private JComponent createHeader(SubChartView cell, String title, boolean left, boolean noBorders) {
        final TextLabel view = new HeaderLabel(this, title, cell, left);
        view.setForeground(noBorders ? Color.black : getForeground());
        view.setVertical(left);

        view.setUnderlined(false);
        view.setStyleVisible(false);
        view.setStyleFlagX(true);
        view.setFont(getFont());
        view.setCentered(true);
        view.setOpaque(false);
        view.setTooltipEnabled(true);
        return view;
    }

    /**
     * A row header takes the row key of the first cell in its row and lies horizontally; a column
     * header takes the first row's column key and is vertical.
     */
    private JComponent createRowHeader(int row, boolean noBorders) {
        return createHeader(cells[row][0], cells[row][0].rowKey, false, noBorders);
    }

    private JComponent createColumnHeader(int col, boolean noBorders) {
        return createHeader(cells[0][col], cells[0][col].columnKey, true, noBorders);
    }

    /**
     * Headers are built only for a split dimension in a non-empty grid. Cells are added column by
     * column with constraint strings built from their position and getGap(). A transposed grid
     * marks the cells of its last column.
     */
    protected JScrollPane createScrollPane() {
        final boolean noBorders = mouseHandler.hasImage();
        // headers for the row keys
        JComponent[] rowHeaders;
        if (rowIndex() < 0 || rowCount <= 0 || columnCount <= 0)
            rowHeaders = null;
        else {
            rowHeaders = new JComponent[rowCount];
            for (int row = 0; row < rowCount; row++) {
                rowHeaders[row] = createRowHeader(row, noBorders);
            }
        }
        // headers for the column keys
        JComponent[] columnHeaders;
        if (columnIndex() < 0 || rowCount <= 0 || columnCount <= 0)
            columnHeaders = null;
        else {
            columnHeaders = new JComponent[columnCount];
            for (int col = 0; col < columnCount; col++) {
                columnHeaders[col] = createColumnHeader(col, noBorders);
            }
        }
        gridPanel = new GridLinesPanel(this);
        for (int col = 0; col < columnCount; col++) {
            for (int row = 0; row < rowCount; row++) {
                final SubChartView cell = cells[row][col];
                gridPanel.add(cell, strings[2] + (row + 1) + strings[13] + col + strings[4] + getGap());
                if (isTransposed())
                    cell.awaitLast = col == columnCount - 1;
            }
        }
        // put to scroll pane
        scrollPane = new ScrollPane(gridPanel);
        ClickDispatcher.register(scrollPane);
        // column key headers go to the row header, row key headers to the column header
        if (columnHeaders == null)
            scrollPane.setRowHeader(null);
        else
            scrollPane.setRowHeaderView(new SeparatedComponentPanel(this, columnHeaders));
        if (rowHeaders == null)
            scrollPane.setColumnHeader(null);
        else
            scrollPane.setColumnHeaderView(new ColumnDividers(this, rowHeaders));
        // A grid of more than one cell gets a one-pixel border. The border is light grey while the
        // handler holds an image, and otherwise a colour halfway between the foreground and light
        // grey.
        if (rowCount > 1 || columnCount > 1) {
            final Color color = noBorders ? Color.LIGHT_GRAY
                    : ColorUtil.interpolate(getForeground(), Color.LIGHT_GRAY, 0.5f);
            scrollPane.setBorder(BorderFactory.createLineBorder(color, 1));
        } else
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
        ComponentTweaks.update(this);
        return scrollPane;
    }

    /**
     * Gap written into each cell's layout constraint.
     */
    protected int getGap() {
        return 2;
    }

    protected boolean isTransposed() {
        return false;
    }

    /**
     * Size each cell should get; computeMinimumSize returns a copy of it.
     */
    public abstract Dimension getCellSize();

    /** The least size of a cell of the grid: its cell size, as a new Dimension that the cell may grow (by its legend). */
    public Dimension computeMinimumSize() {
        return new Dimension(getCellSize());
    }

    /** Whether the grid lays its cells out in more than one row. */
    public boolean hasExtraRows() {
        return rowCount > 1;
    }

    /**
     * @return GridLinesPanel and all its descendants
     */
    @Override
    public Collection getStyledComponents() {
        // Besides the grid panel and its children, the list holds the scroll pane, its viewport,
        // any header viewports with their views, and every cell. Cells are also children of the
        // grid panel, so each one appears twice.
        ArrayList list = new ArrayList<>();
        if (gridPanel != null) {
            list.add(gridPanel);
            for (int i = 0; i < gridPanel.getComponentCount(); i++)
                list.add((JComponent) gridPanel.getComponent(i));
        }
        if (scrollPane != null) {
            list.add(scrollPane);
            list.add(scrollPane.getViewport());
            if (scrollPane.getRowHeader() != null) {
                list.add(scrollPane.getRowHeader());
                list.add(scrollPane.getRowHeader().getView());
            }
            if (scrollPane.getColumnHeader() != null) {
                list.add(scrollPane.getColumnHeader());
                list.add(scrollPane.getColumnHeader().getView());
            }
        }
        if (cells != null)
            for (int row = 0; row < rowCount; row++)
                for (int col = 0; col < columnCount; col++) {
                    list.add(cells[row][col]);
                }
        return list;
    }

    /** The styled components of the grid (see {@link #getStyledComponents()}). */
    @Override
    public Collection<JComponent> getComponents2() {
        return getStyledComponents();
    }

    @Override
    public int getComponentCount2() {
        // Two while the handler holds an image, three otherwise.
        return mouseHandler.hasImage() ? 2 : 3;
    }

    private void restoreCachedOptions() {
        // restore the cached option values only when neither option is set
        if (GridOptions.SORTABLE.getStored((OptionOwner) this, (Boolean) null) != null)
            return;
        if (GridOptions.DETAIL.getStored((OptionOwner) this, (Boolean) null) != null)
            return;
        // A cached value sets SORTABLE to that value and DETAIL to its opposite. The cache is then
        // cleared, so the restore happens only once.
        final Object toRecover = GridOptions.CACHED_SORTABLE.getRaw(this);
        if (toRecover != null) {
            final boolean sortable = (Boolean) toRecover;
            GridOptions.SORTABLE.setBoolean(this, sortable);
            GridOptions.DETAIL.setBoolean(this, !sortable);
            GridOptions.CACHED_SORTABLE.setRaw((OptionOwner) this, (Boolean) null);
        }
    }

    @Override
    public ViewPanel createPanel() {
        return new DetailsViewBase(this);
    }

    @Override
    protected boolean isEditable() {
        return Constants.isEditable(getDataTable(), getViewContext());
    }

    @Override
    public void refresh3() {
        // Refreshing only reapplies fonts, which also revalidates the view.
        updateFonts();
    }

    static {
        // decode the string table
        String[] decoded = new String[39];
        // Each chunk's characters are XORed with the block key XORed with one of seven masks,
        // chosen by position modulo 7. The character after a chunk gives the next chunk's length.
        // After the first block ends, a second block is processed with its own key and first
        // length.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '"';
        int position = -1;
        int key = 121;
        boolean firstBlock = true;
        if (data.length() != 0) while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (!firstBlock)
                break;
            // second block of encoded data
            data = "";
            dataLength = "".length();
            chunkLength = '\u0016';
            position = -1;
            key = 109;
            firstBlock = false;
        }
        // The field is assigned only after every chunk has been processed.
        strings = decoded;
    }
}
