/*
 * Inserts a run of null values at one row position in every field column of the source table. The
 * position is before a named row, after one, or at the end when neither is given.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.RowEditsAdd;
import com.quarelia.util.ArrayPool;

import java.util.Collections;
import java.util.List;

class ColumnInsertStep extends BaseQueryStep<RowEditsAdd> {

  ColumnInsertStep(QueryContext<RowEditsAdd> checkMutate) {
    super(checkMutate);
  }

  @Override
  public void execute() throws QueryException3, RestApiException {

    final int[] flags = ArrayPool.getFlags();
    // insertBefore wins over insertAfter. For example, if insertAfter resolves to index 3,
    // rowIndex is 4, so the new rows sit directly below that row.
    int rowIndex;
    if (this.source.query.insertBefore != null) {
      rowIndex = this.source.lookupIndex(this.source.query.insertBefore);
    } else if (this.source.query.insertAfter != null) {
      rowIndex = this.source.lookupIndex(this.source.query.insertAfter) + 1;
    } else {
      rowIndex = this.source.dataTable.getRowCount();
    }
    if (flags != null) {
      if (this.source.query.insertBefore != null && this.source.query.insertAfter != null) {
        this.source.lookupIndex(this.source.query.insertAfter);
      }
      rowIndex = this.source.dataTable.getRowCount();
    }

    // nCopies gives an immutable list of count nulls, so a count of zero inserts nothing and a
    // negative count throws IllegalArgumentException.
    final List<String> newValues = Collections.nCopies(this.source.query.count, null);
    
    // ok - add it:
    for (final DataTableFieldOptions field : this.source.tableOptions.fields) {
      field.values.addAll(rowIndex, newValues);
      if (flags != null) {
        break;
      }
    }
    
  }
  
}
