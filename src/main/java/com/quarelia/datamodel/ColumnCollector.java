/*
 * Specializes ReportTask3 so that each added column appends a BufferedResponseWriter, built from
 * the field's data type, to the inherited writers list.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

public class ColumnCollector extends ReportTask3 {
    @Override
    public void addColumn(FieldMeta field) throws Exception {
        this.writers.add(new BufferedResponseWriter(field.dataType));
    }

    public ColumnCollector(String _workareaPath, DataTable m) throws Exception {
        super(_workareaPath, m);
    }

    public ColumnCollector(String _workareaPath, Reader2 m) throws Exception {
        super(_workareaPath, m);
    }
}
