/*
 * A result task that reads a data table's format as a field value; the recent-files menu owner is
 * stored but not used by call.
 */
package com.quarelia.pub;

import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.util.ResultTask2;

class ReadTask extends ResultTask2<FieldValue> {

    final DataTable table;
    final RecentFilesMenu owner;

    ReadTask(RecentFilesMenu owner, DataTable provider) {
        this.owner = owner;
        this.table = provider;
    }

    @Override
    public FieldValue call() {
        return table.getFormat();
    }

}
