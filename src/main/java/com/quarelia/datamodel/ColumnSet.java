/*
 * Collects a table's column data into one typed buffer per column and turns it into a sealed
 * ChangeSet. The constructor reads names and types from the source's FormattedColumn list, picks a
 * buffer class for each, then loads the first batch. appendBatch loads later batches the same way,
 * and each batch raises rowCount by its getColumnCount(). toTable reads every buffer and registers
 * a name binding per column.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.CaseInsensitiveName;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable;
import com.quarelia.DefaultValue;
import com.quarelia.FieldMeta;
import com.quarelia.FilterFlags;
import com.quarelia.NameRegistry;
import com.quarelia.ValueBuffer;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.ConnectionSettings2;
import com.quarelia.util.DoubleVector;
import com.quarelia.util.IndexedValue;
import com.quarelia.util.LongArrayList;

import java.io.IOException;
import java.util.List;

public class ColumnSet {
    /**
     * Gives each column's dataType for the conversion in addBatch; it is indexed in step with
     * columnBuffers, so it needs at least as many entries.
     */
    private final List<FieldMeta> columns;
    private final String[] names;
    private final Class[] types;
    private final IndexedValue[] columnBuffers;
    private int rowCount= 0;
    private final ConnectionSettings2 accumulator= new ConnectionSettings2();

    public ColumnSet(com.quarelia.datamodel.DataTable source) {
        this.columns= source.getColumns();
        final List<FormattedColumn> nameSource= source.getRows();
        this.names= new String[nameSource.size()];
        this.types= new Class[nameSource.size()];
        this.columnBuffers= new IndexedValue[nameSource.size()];
        for (int i= 0; i < nameSource.size(); i++) {
            final FormattedColumn column= nameSource.get(i);
            names[i]= column.getName();
            types[i]= column.getDataType().legacyType;
            // LONG and DATE both use a LongArrayList and DOUBLE uses a DoubleVector; any other
            // type gets a ValueBuffer sharing the one accumulator, sized by the source's
            // getColumnCount().
            if (column.getDataType() == DataType2.LONG || column.getDataType() == DataType2.DATE) {
                columnBuffers[i] = new LongArrayList(source.getColumnCount());
            } else if (column.getDataType() == DataType2.DOUBLE) {
                columnBuffers[i] = new DoubleVector(source.getColumnCount());
            } else {
                columnBuffers[i] = new ValueBuffer(source.getColumnCount(), accumulator);
            }
        }
        addBatch(source);
    }

    /** Appends the rows of a further batch to the set. */
    public void appendBatch(com.quarelia.datamodel.DataTable source) throws IOException {
        addBatch(source);
    }

    private void addBatch(com.quarelia.datamodel.DataTable source) {
        for (int i= 0; i < columnBuffers.length; i++) {
            // Converts the batch into column i's array by that column's dataType, then hands it to
            // the buffer; rowCount rises only after every column is set.
            final Object column= ResultSetUtils.toColumnArray(source.getColumnData(), columns.get(i).dataType, i);
            columnBuffers[i].setValue(column);
        }
        rowCount+= source.getColumnCount();
    }

    public int getColumnCount() {
        return columnBuffers.length;
    }

    public int getRowCount() {
        return rowCount;
    }

    public ChangeSet toTable(FormatSettings format) {
        return toTable(format, true);
    }


    public ChangeSet toTable(FormatSettings format, boolean softLimit) {
        final DefaultValue defaults= DefaultValue.create();
        final Object[] result= new Object[columnBuffers.length];
        for (int i= 0; i < columnBuffers.length; i++) {
            result[i]= columnBuffers[i].getValue();
            final CaseInsensitiveName binding= new CaseInsensitiveName(defaults, names[i]);
            NameRegistry.register(binding);
            // Each binding gets softLimit as its DEFAULT_FLAG value; the one-argument toTable
            // passes true.
            FilterFlags.DEFAULT_FLAG.setValue(binding, softLimit);
        }
        final ChangeSet table= new ChangeSet(names, types, result, rowCount, defaults, format);
        table.seal();
        ResultSetUtils.applyDisplayOptions(table, columns);
        return table;
    }
}
