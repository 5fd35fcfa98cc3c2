/*
 * Builds a record set from named fields. A RunningCovariance is sized to the number of field
 * names. Each addRecord projects those named columns out of a MaskedTable and feeds them to the
 * covariance as a DenseMatrix2 sample. build wraps the covariance with the first row of its
 * residuals snapshot.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.util.DataException;

public class RecordSetBuilder {
    private final RunningCovariance table;
    private final List<String>      fieldNames;

    public RecordSetBuilder(List<String> fieldNames) throws DataException {
        this.table = new RunningCovariance(fieldNames.size());
        this.fieldNames = fieldNames;
    }

    public void addRecord(MaskedTable mask) throws DataException {
        DenseMatrix2 sample = new DenseMatrix2(ColumnProjection.projectColumns(mask, fieldNames));
        this.table.setInput(sample);
    }

    public Cursor3 build() {
        return new Cursor3(table, table.getResiduals().snapshot().table.get(0));
    }
}
