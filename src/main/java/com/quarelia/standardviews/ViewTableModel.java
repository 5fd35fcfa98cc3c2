package com.quarelia.standardviews;

import com.quarelia.AbstractVariable;
import com.quarelia.AccessRules;
import com.quarelia.CellRange;
import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DialogConstants;
import com.quarelia.EditEffects;
import com.quarelia.EditModes;
import com.quarelia.EditingValue;
import com.quarelia.EventSource;
import com.quarelia.FilterGroup2;
import com.quarelia.FormulaEvents;
import com.quarelia.GlobalProperties;
import com.quarelia.ItemSet2;
import com.quarelia.PreferenceAccessor;
import com.quarelia.Property;
import com.quarelia.datamodel.ViewSpec;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ViewTableModel extends AbstractTableModel {

  final ActionTarget owner;
  private String[] columnNameCache; // per-column edit setting, cached between calls to getValueAt

  /**
   * Maps visible rows to dataTable rows. Null until first needed.
   */
  private Named rowMap = null;
  private boolean rowMapStale = false;
  private boolean loading = false;

  private static final String[] messages;

  static {
    // Messages are XOR-encoded in two blobs of length-prefixed segments
    final String[] decoded = new String[5];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int segmentLength = '\u0088';
    int key = 54;
    boolean lastBlob = false;
    int pos = -1;
    if (blob.length() != 0) while (true) {
      pos++;
      final char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 28;
            break;
          case 1:
            mask = 1;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 115;
            break;
          case 4:
            mask = 78;
            break;
          case 5:
            mask = 123;
            break;
          default:
            mask = 121;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < blobLength) {
        segmentLength = blob.charAt(pos);
      } else if (lastBlob) {
        break;
      } else {
        blob = "";
        blobLength = blob.length();
        segmentLength = '-';
        key = 21;
        lastBlob = true;
        pos = -1;
      }
    }
    messages = decoded;
  }

  public ViewTableModel(ActionTarget owner) {
    this.owner = owner;
  }

  @Override
  public String getColumnName(final int model) {
    if (owner.table == null) {
      return null;
    }
    return owner.table.getColumnName(model);
  }

  @Override
  public int getColumnCount() {
    if (owner.table == null) {
      return 0;
    }
    return owner.table.getColumnCount();
  }

  public boolean hasActiveFilters() {
    return ! owner.filterModel.getActiveFilters().isEmpty();
  }

  public Named getRowMap() {
    if (rowMap == null) {
      rowMap = new Named(owner, owner.filterModel);
      loading = false;
      if (rowMapStale) {
        rowMapStale = false;
        owner.prepareValuesAsync();
      }
    }
    return rowMap;
  }

  /** The grouped rows of the view (as {@link #getRowMap()}), as its column header reads them. */
  public Named getModel() {
    return getRowMap();
  }

  /** Applies a change of the view's data to its rows (as {@link #handleEvent(ChangeEvent2)}; ActionTargetHandler). */
  public void handle(ChangeEvent2 event) {
    handleEvent(event);
  }

  /** Builds the rows again from the view's data (the view menu's reset). */
  public void refresh() {
    clearRowMap();
    fireTableDataChanged();
  }

  public boolean beginLoad() {
    if (loading) {
      return false;
    } else {
      loading = true;
      return true;
    }
  }

  public boolean isLoading() {
    return loading;
  }

  public void endLoad() {
    loading = false;
  }

  public boolean isRowMapValid() {
    if (rowMap == null) {
      return false; // Not created yet
    }
    if (!rowMapStale) {
      return false;
    }
    return true; // Stale but valid.
  }

  public void invalidateRowMap() {
    if (rowMapStale) {
      rowMap = null;
      fireTableStructureChanged();
    }
  }

  public void clearRowMap() {
    rowMap = null;
  }

  private boolean rebuildRowMap(ChangeEvent2 event) {
    final boolean returnValue = invalidateForChange(event);
    if (rowMap == null) {
      loading = false;
      rowMapStale = false;
    } else {
      loading = false;
      if (!rowMapStale) {
        rowMapStale = true;
        owner.prepareValuesAsync();
      }
    }
    return returnValue;
  }

  private boolean invalidateForChange(ChangeEvent2 event) {
    if (rowMap == null) {
      return false; // Doesn't exist yet - ignore
    }
    final boolean matchesFilter = rowMap.matchesFilter(event);
    // Each kind of change present in the event contributes its bit to the mask
    int numberOfEvents = event.getChangeMask();
    if (event.isDescriptionChange()) {
      numberOfEvents -= 16;
      if (numberOfEvents == 0) return false;
    }
    if (event.isCoordsChange()) {
      if (matchesFilter
          || event.isPropertyChange((Property) Constants.dataFilter, (EventSource) owner.getDataTable(), (ViewSpec) owner.getViewSpec())
          || event.isPropertyChange((Property) AccessRules.deviceGroup, (EventSource) null, (ViewSpec) owner.getViewSpec())) {
        rowMap = null;
        return true;
      }
      numberOfEvents -= 8;
      if (numberOfEvents == 0) return false;
    }
    if (event.isRowsChange()) {
      if (event.isRowSetChange()) {
        rowMap = null;
        return true;
      }
      if (event.isSortChange() && matchesFilter) {
        rowMap = null;
        return true;
      }
      numberOfEvents -= 4;
      if (numberOfEvents == 0) return false;
    }
    if (event.isCellsChange()) {
      numberOfEvents -= 1;
      if (numberOfEvents == 0) return false;
    }
    if (event.isStructureChange()) {
      rowMap = null; // Rebuild our map of row numbers, and allow it to change the number of rows
      return true;
    }
    if (numberOfEvents != 0) {
      ErrorReporter2.report(messages[1]);
    }
    return false;
  }

  @Override
  public int getRowCount() {
    if (owner.table == null) {
      return 0;
    }

    final int rowCount = getRowMap().getRowCount();
    return rowCount;
  }

  /**
   * Map visible row index -> row index in dataTable
   */
  public int toViewRow(int row) {
    return getRowMap().getDataRowIndex(row);
  }

  /**
   * Map view row index -> visible model row index
   */
  public int toModelRow(int row) {
    return getRowMap().getGroupIndex(row);
  }

  /**
   * Map view row index -> array of visible row indexes in model
   */
  public int[] getModelRows(int row) {
    return getRowMap().getRowIndexes(row);
  }

  /**
   * Get row group for viewRow
   */
  public int getRowGroup(int viewRow) {
    return getRowMap().getGroupValueIndex(viewRow);
  }

  /**
   * Is a view row is an aggregation row?
   */
  public boolean isRowSelected(int viewRow) {
    return getRowMap().isGroupRow(viewRow);
  }

   public int getFirstViewRowFor(final int index) {
    final int[] modelRows = getModelRows(index);
    if ((modelRows == null) || (modelRows.length == 0)) {
      return -1;
    }
    return modelRows[0];
  }

  public int getLastViewRowFor(final int index) {
    final int[] modelRows = getModelRows(index);
    if ((modelRows == null) || (modelRows.length == 0)) {
      return -1;
    }
    return modelRows[modelRows.length-1];
  }

  /**
   * Text for a cell; rows that map to no dataTable row are aggregate rows.
   */
  public String getDisplayString(int row, int columnIndex, boolean showNA, boolean format) {
    final int viewRow = toViewRow(row);
    if (viewRow < 0) { // This is a selector row
      final Object value = getCellValue(row, columnIndex, false);
      if (value == null) {
        return "";
      } else {
        return String.valueOf(value);
      }
    }
    final String naValue = showNA ? TypeTokens.NA : null;
    if (owner.table == null) {
      return naValue; // Empty
    }
    if ((viewRow < 0) || (viewRow >= owner.table.getRowCount())) {
      return naValue; // Empty
    }
    if ((columnIndex < 0) || (columnIndex >= getColumnCount())) {
      return naValue; // Empty
    }
    return owner.table.getDisplayString(columnIndex, viewRow, false, format);
  }

  @Override
  public Object getValueAt(int viewRow, int columnIndex) {
    return getCellValue(viewRow, columnIndex, true);
  }

  /**
   * Get value for this cell. Selector rows take their value from the RowMap, other rows from the view's table.
   * @param calculateFallback If true, return an editing value where the column's edit setting asks for one
   */
  public Object getCellValue(final int index, final int columnIndex, boolean calculateFallback) {

    final int row = toViewRow(index);  // row in dataTable
    if (row < 0) { // This is a selector row
      return getRowMap().getCellValue(columnIndex, index);
    }
    final Object na = TypeTokens.NA;
    if (owner.table == null) {
      return na;
    }

    if ((row < 0) || (row >= owner.table.getRowCount())) {
      return na;
    }
    if ((columnIndex < 0) || (columnIndex >= getColumnCount())) {
      return na;
    }

    Object cellValue = null;

    if (calculateFallback) {
      if (columnNameCache == null) {
        columnNameCache = new String[owner.table.getColumnCount()];
      }
      String varName = columnNameCache[columnIndex];
      if (columnNameCache[columnIndex] == null) { // we haven't got varName -> populate into cache
        varName = PreferenceAccessor.getString(owner.table.getVariable(columnIndex), StandardViews.cellEditing, owner.getViewSpec(), Constants.MissingValue.getName());
        if (varName == null) {
          varName = Constants.MissingValue.getName();
        }
        columnNameCache[columnIndex] = varName;
      }
      if ((varName != null) && varName.equals(EditModes.wholeRow.getName())) {
        boolean haveEnteredCell = false; // true if any cells in the row are entered cells
        final DataTable2 dataTable2 = owner.getDataTable();
        final int dataRowIndex = dataTable2.toDataRow(owner.table, row); // row in dataTable
        for (int c = 0; !haveEnteredCell && c < dataTable2.getColumnCount(); c++) {
            if (!dataTable2.isCalculated(c, dataRowIndex)) {
              haveEnteredCell = true;
            }
        }
        // Use the variable for the whole row if any cells in that row are entered
        if (haveEnteredCell) {
          cellValue = EditingValue.forRow(owner.document, owner.document.getColumnVariable(owner.table, columnIndex), owner.document.getRowItem(owner.table, row));
        }
      } else if ((varName != null) && (!varName.equals(Constants.MissingValue.getName()))) {
        final FilterGroup2 group = ItemSet2.findByName(owner.document, varName);
        if (group != null) {
          cellValue = EditingValue.forGroup(owner.document, owner.document.getColumnVariable(owner.table, columnIndex), owner.document.getRowItem(owner.table, row), group);
        }
      }
    }

    if (cellValue == null) {
      cellValue = owner.table.getValue(columnIndex, row);
      if (cellValue == null) {
        cellValue = na;
      }
    }

    return cellValue;
  }

  public String getCellText(int row) {
    return getRowMap().getGroupSummaryText(row);
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    final AbstractVariable variable = owner.table.getVariable(column);
    return owner.isEditable() && variable.isVisible() && (!isRowSelected(row)); // Can't edit rows which are group headers
  }

  @Override
  public void setValueAt(Object value, int viewRow, int columnIndex) {
    if (owner.getDataTable() == null) {
      return;
    }

    viewRow = toViewRow(viewRow); // Selection rows not allowed
    if (viewRow < 0) {
      ErrorReporter2.report(messages[3]);
      return;
    }

    final DataTable2 dataTable2 = owner.table;
    final int modelRow = dataTable2.toModelRow(viewRow);
    final int modelColumnIndex = dataTable2.toModelColumn(columnIndex);

    // If value does not change, do nothing
    final DataTable2 table = dataTable2.getSourceTable();
    final Object oldValue = table.getValue(modelColumnIndex, modelRow);
    if (ValueUtils.equalObjects(oldValue, value)) {
      return;
    }

    owner.table.prepareEdit();
    try {
      table.setValue(modelColumnIndex, modelRow, value, null, owner);
    } catch (WrappedException ex) {
      return;
    }

    if (!owner.getDataTable().getEditStatus().isValid()) {
      showErrorMessage(Messages.format(messages[4], new Object[] {DialogConstants.getAppTitle() }));
    } else if (owner.getDataTable().getEditStatus().hasWarning()) {
      showErrorMessage(Messages.format(messages[0], new Object[] {DialogConstants.getAppTitle() }));
    } else if (owner.getDataTable().getEditStatus().hasNotice()) {
      showErrorMessage(Messages.get(messages[2]));
    }

    final int selectedColumn = owner.getSelectedColumn();
    final int selectedRow = owner.getSelectedRow();

    if (EditEffects.affectsOtherCells(owner, table, modelColumnIndex, modelRow)) {
      if ((selectedColumn >= 0) && (selectedColumn < owner.getColumnCount()) && (selectedRow >= 0)) {
        if (selectedRow < owner.getRowCount()) {
          // Select the edited cell again
          owner.selectCells(selectedColumn, selectedColumn, selectedRow, selectedRow);
        }
      }
      owner.requestFocus(); // Ensure user can see selection
    }
  }

  private void showErrorMessage(final String message) {
    EdtUtil.invokeLater2(new OpenViewRunnable(this, message));
  }

  void handleEvent(ChangeEvent2 event) {

    if (event.isStructureChange() || event.isRowSetChange()) {
      if (rebuildRowMap(event)) {
        fireTableStructureChanged(); // Add/remove columns
      }
      columnNameCache = null;
    } else if (event.isSortChange() && (rowMap != null) && rowMap.matchesFilter(event)) {
      if (rebuildRowMap(event)) {
        fireTableStructureChanged(); // Add/remove columns
      }
      columnNameCache = null;
    } else if (event.hasProperty(AccessRules.deviceGroup)
        || (!event.concernsViewSpec(owner.getViewSpec())
        && event.hasProperty(Constants.dataFilter))) {

      if (rebuildRowMap(event)) {
        fireTableStructureChanged(); // Add/remove columns
      }
      columnNameCache = null;

    }
    if (event.isViewPropertyChange(owner, StandardViews.cellEditing)) {
      columnNameCache = null;
    }
  }

  public boolean matchesFilter(ChangeEvent2 event) {
    return ((rowMap == null) || rowMap.matchesFilter(event));
  }

  void onCellsUpdated(ChangeEvent2 event) {

    // Structure or rows changed
    if (event.isStructureChange()) {
      if (rebuildRowMap(event)) {
        fireTableRowsUpdated(0, getRowCount() - 1);
      }
    } else if (event.isCellsChange()) {
      // Cells in the specified rows and columns have changed
      if (rowMap != null) {
        // A change in a column used by the current view's filters may change the visible rows
        for (int col = 0; col < owner.table.getColumnCount(); col++) {
          if (owner.filterModel.isFiltered(col) && event.isColumnChanged(col)) {
            if (rebuildRowMap(event)) {
              fireTableRowsUpdated(0, getRowCount() - 1);
            }
            return;
          }
        }
      }
      if (rowMap != null) {
        rowMap.reset();
      }

      // Compute 2D range of dirty cells
      int firstRow, lastRow;
      int firstColumn, lastColumn;
      boolean anyCellsDirty = false;
      {
        Iterator it = event.getCellRanges();
        firstRow = firstColumn = Integer.MAX_VALUE;
        lastRow = lastColumn = Integer.MIN_VALUE;
        while (it.hasNext()) {
          CellRange range = (CellRange) it.next();
          firstColumn = Math.min(firstColumn, range.firstColumn);
          lastColumn = Math.max(lastColumn, range.firstColumn + range.columnCount - 1);
          final int firstDataTableRow = range.getFirstRow();
          final int lastDataTableRow = range.getLastRow();
          firstRow = Math.min(firstRow, getRowMap().getMinRowIndex(firstDataTableRow));
          lastRow = Math.max(lastRow, getRowMap().getMaxRowIndex(lastDataTableRow));
          anyCellsDirty = true;
        }
      }

      if (! anyCellsDirty) {
        firstRow = 0;
        lastRow = getRowCount() - 1;
        firstColumn = 0;
        lastColumn = getColumnCount() - 1;
      } else {
        // Update all rows if any column in the dirty range changed type
        boolean needToCalculate = false;
        for (int col = firstColumn; col <= lastColumn; col++) {
          if (event.getColumnTypes().getPreviousType(col) == TypeTokens.TEXT) {
            // Is a Text variable
            if (event.getColumnTypes().getColumn(col).isNumeric()) {
              // Now a numeric variable
              needToCalculate = true;
            }
          } else {
            // Is a numeric variable
            if (event.getColumnTypes().getPreviousType(col) != TypeTokens.TEXT) {
              needToCalculate = true;
            }
          }
        }
        if (needToCalculate) {
          firstRow = 0;
          lastRow = getRowCount() - 1;
        }
      }

      // If all cells the event could affect are in a single column, fire an event specific just to that column
      if ((firstColumn == lastColumn)) {
        fireTableChanged(new TableModelEvent(this, firstRow, lastRow, firstColumn));
      } else {
          fireTableRowsUpdated(firstRow, lastRow);
      }
    }

    // Check whether any column the row map groups on has changed
    boolean groupColumnChanged = false;
    if ((rowMap != null) && (event.isCellsChange() || event.isRowsChange())) {
      Iterator it = rowMap.getGroupColumns().iterator();
      while (it.hasNext() && !groupColumnChanged) {
        final int col = (Integer) it.next();
        if (event.isColumnChanged(col) || event.isColumnDataChanged(col)) {
          groupColumnChanged = true;
        }
      }
    }

    if (event.isPropertyChange((Property) TableViewProperties.cellFormat, (EventSource) null, (ViewSpec) owner.getViewSpec())
        || event.isPropertyChange((Property) ColumnDisplayProperties.numberFormat, (EventSource) null, (ViewSpec) owner.getViewSpec())
        || event.isPropertyChange((Property) ColumnDisplayProperties.dateFormat, (EventSource) null, (ViewSpec) owner.getViewSpec())
        || event.isPropertyChange((Property) ColumnDisplayProperties.decimalPlaces, (EventSource) null, (ViewSpec) owner.getViewSpec())
        || event.isPropertyChange((Property) ColumnDisplayProperties.units, (EventSource) null, (ViewSpec) owner.getViewSpec())
        || event.isPropertyChange((Property) ColumnDisplayProperties.alignment, (EventSource) null, (ViewSpec) owner.getViewSpec())
        || event.isPropertyChange((Property) ColumnDisplayProperties.textStyle, (EventSource) null, (ViewSpec) owner.getViewSpec())
        || event.isPropertyChange((Property) GlobalProperties.locale, (EventSource) null, (ViewSpec) null)
        || FormulaEvents.affectsValues(event)
        || groupColumnChanged) {
      if (rowMap != null) {
        rowMap.reset();
      }
      if ((event.getChangedColumns() != null) && (event.getChangedColumns().size() == 1)) {
        final int col = event.getChangedColumns().iterator().next();
        fireTableChanged(new TableModelEvent(this, 0, getRowCount(), col));
      } else {
        fireTableDataChanged();
      }
      owner.getHeader().repaint(); // need to repaint the header
    }

    if (!event.isPropertyChange((Property) TableViewProperties.rowGrouping, (EventSource) owner.getDataTable(), (ViewSpec) owner.getViewSpec())) {
      return;
    }
    if (rowMap != null) {
      rowMap.rebuildRows();
    }
    fireTableDataChanged();
  }

}
