/*
 * Wraps a DataTable's columns and column data together with two lists of FormattedColumn, called
 * primary and secondary, plus the names used to select them. The public name-list constructor
 * takes its column structure from selectColumns. It takes primary columns from the source table's
 * rows and secondary ones from selectRows, called with the same names and filter types. The class
 * also keeps a process-wide mode number that starts as 98 once the class is initialized.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValueUtils;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ColumnSelection
extends DataTable
{
    protected final List<FormattedColumn> primaryColumns;
    protected final List<FormattedColumn> secondaryColumns;
    protected final List<String> names;
    private static int mode;
    
    public ColumnSelection(final DataTable dataTable) {
        super(dataTable.getColumns(), dataTable.getColumnData());
        // Without a name selection, both fields refer to the same rows list and names stays null.
        this.primaryColumns = dataTable.getRows();
        this.secondaryColumns = dataTable.getRows();
        this.names = null;
    }
    
    public ColumnSelection(final DataTable dataTable, final List<String> names, final DataType2... filterTypes) throws Exception {
        // The column structure comes from the selected table, while primaryColumns is the full
        // rows list of the original table.
        this(dataTable.selectColumns(names, filterTypes), dataTable.getRows(), dataTable.selectRows((Collection<String>)names, filterTypes), names);
    }
    
    protected ColumnSelection(final DataTable dataTable, final List<FormattedColumn> primaryColumns, final List<FormattedColumn> secondaryColumns, final List<String> names) {
        super(dataTable.getColumns(), dataTable.getColumnData());
        this.primaryColumns = primaryColumns;
        this.secondaryColumns = secondaryColumns;
        this.names = names;
    }
    
    public ColumnSelection(final ColumnSelection columnSelection) {
        super(columnSelection.getColumns(), columnSelection.getColumnData());
        this.primaryColumns = columnSelection.getPrimaryColumns();
        this.names = columnSelection.getNames();
        this.secondaryColumns = columnSelection.getSecondaryColumns();
    }
    
    public List<Integer> getSecondaryIndices() {
        // Collects each secondary column's columnIndex, keeping list order.
        return this.secondaryColumns.stream().map(column -> column.columnIndex).collect(Collectors.toList());
    }
    
    public List<FieldMeta> getPrimaryNames() {
        return this.primaryColumns.stream().map(column -> column.getSpec()).collect(Collectors.toList());
    }
    
    public List<FormattedColumn> getPrimaryColumns() {
        return this.primaryColumns;
    }
    
    public List<FieldMeta> getSecondaryNames() {
        return this.secondaryColumns.stream().map(column -> column.getSpec()).collect(Collectors.toList());
    }
    
    public List<FormattedColumn> getSecondaryColumns() {
        return this.secondaryColumns;
    }
    
    public List<String> getNames() {
        return this.names;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        final ColumnSelection other = (ColumnSelection)obj;
        return ValueUtils.equalObjects(this.primaryColumns, other.primaryColumns) && ValueUtils.equalObjects(this.secondaryColumns, other.secondaryColumns) && ValueUtils.equalObjects(this.names, other.names);
    }
    
    public static void setMode(final int mode) {
        ColumnSelection.mode = mode;
    }
    
    public static int getMode() {
        return ColumnSelection.mode;
    }
    
    public static int getDefaultMode() {
        // Returns 21 only when mode is 0, as after setMode(0); with the initial 98 or any other
        // value it returns 0.
        return (getMode() == 0) ? 21 : 0;
    }
    
    static {
        // Static int fields start at 0, so this always runs at initialization and mode begins as
        // 98.
        if (getMode() == 0) {
            setMode(98);
        }
    }
}
