package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import com.quarelia.FieldEdits;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.Errors;
import com.quarelia.util.TypeTokens;

/**
 * Writes the given column values into the selected cells as field edits, column by column.
 */
class FillFieldEditsTask extends BaseTask3 {

    @Override
    public void run() {
        for (int c=selection.firstColumn;c<=selection.lastColumn;c++) {

            // Convert the column index into a model index.
            final int modelColumn = selection.table.convertColumnIndexToModel(c);

            // Get the column name in the data set, which we use for key ops.
            final String name = selection.model.getColumnName(modelColumn);

            final ArrayList values = (ArrayList)valuesByColumn.get(selection.model.getColumnName(modelColumn));
            final ArrayList typedValues = (ArrayList)typedValuesByColumn.get(selection.model.getColumnName(modelColumn));
            // Without typed values the column is written as text.
            final Iterator iv = typedValues==null ? values.iterator() : typedValues.iterator();
            Class type = selection.model.getColumnType(modelColumn);
            if (typedValues==null) {
                type = TypeTokens.STRING;
            }

            for (int r=selection.firstRow;r<=selection.lastRow;r++) {

                Errors.enforceNoStall();

                // Get the row in the data set that corresponds to this row in the panel.
                final int rowInData = selection.table.rowMap.toModelRow(r);
                if (rowInData<0) {
                    continue; // Ignore this edit.
                }

                final int column = selection.model.getRowId(rowInData);
                final Object s = iv.next();
                if (type==TypeTokens.DATE) {
                    sink.addLongEdits(name,column,new long[] { ((Date)s).getTime() });
                } else if (type==TypeTokens.DOUBLE) {
                    sink.addDoubleEdits(name,column,new double[] { ((Number)s).doubleValue() });
                } else if (type==TypeTokens.LONG) {
                    sink.addLongEdits(name,column,new long[] { ((Number)s).longValue() });
                } else {
                    sink.addStringEdits(name,column,new String[] { (String)s });
                }
            }
        }
    }

    FillFieldEditsTask(CellSelection selection,HashMap valuesByColumn,HashMap typedValuesByColumn,FieldEdits sink) {
        this.selection = selection;
        this.valuesByColumn = valuesByColumn;
        this.typedValuesByColumn = typedValuesByColumn;
        this.sink = sink;
    }

    final FieldEdits sink;
    final CellSelection selection;
    final HashMap valuesByColumn;
    final HashMap typedValuesByColumn;

}
