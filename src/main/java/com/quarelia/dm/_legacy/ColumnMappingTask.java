/*
 * Adds one ColumnMapping to an ActionEditor for each ColumnEntry in a list, targeting the entry's
 * column name and matching columns by name. The list is walked in order, and each addField call is
 * told whether it is the last entry.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ColumnMapping;
import com.quarelia.ColumnPrefType;
import com.quarelia.ActionEditor;
import com.quarelia.util.Converter3;

import java.util.List;

class ColumnMappingTask
extends Converter3<RuntimeException> {
    final List columns;
    final ActionEditor sink;

    ColumnMappingTask(List list, ActionEditor actionEditor) {
        this.columns = list;
        this.sink = actionEditor;
    }

    @Override
    public void run() {
        String string = SelectionDialog.getLastValue();
        int index = 0;
        String flag = string;
        // The list is raw, so any element that is not a ColumnEntry fails the cast with
        // ClassCastException.
        while (index < this.columns.size()) {
            ColumnEntry columnEntry = (ColumnEntry)this.columns.get(index);
            ColumnMapping columnMapping = new ColumnMapping();
            columnMapping.targetName = columnEntry.columnName;
            columnMapping.targetColPrefType = ColumnPrefType.BY_NAME;
            // The last argument is true only at the final index: with three columns only index 2
            // passes true. An empty list adds nothing.
            this.sink.addField(columnMapping, null, false, false, index == this.columns.size() - 1);
            if (flag != null) break;
            ++index;
        }
    }
}
