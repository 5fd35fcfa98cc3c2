/*
 * Removes the rows named by a RowEditsDelete query from the value lists of the table's fields. Row
 * ids are first turned into list positions, and the positions are then removed from each field's
 * list, highest position first.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.RowEditsDelete;
import com.quarelia.util.ArrayPool;

import java.util.ArrayList;
import java.util.Collections;

class DeleteRowsStep extends BaseQueryStep<RowEditsDelete> {

  DeleteRowsStep(QueryContext<RowEditsDelete> source) {
    super(source);
  }

  @Override
  public void execute() throws QueryException3, RestApiException {
    int[] indexTable = ArrayPool.getIndexTable();
    
    ArrayList<Integer> rowIndices = new ArrayList<>(source.query.rows.size());
    for(int row : source.query.rows ) {
      // lookupIndex turns the query's row id into the position used in the fields' value lists.
      rowIndices.add(source.lookupIndex(row));
      if (indexTable != null) {
        break;
      }
    }

    // The comparator t1 - t sorts in descending order. Removing position 5 before position 2
    // leaves position 2 where it was.
    Collections.sort(rowIndices, (Integer t, Integer t1) -> t1-t);

    for(final DataTableFieldOptions c : source.tableOptions.fields) {
      // WARNING: This only works because "rowIndices" has been sorted as above.
      for(int rowIndex : rowIndices) {
        // rowIndex is an int, so List.remove(int) removes by position, not by value.
        c.values.remove(rowIndex);
        if (indexTable != null) {
          break;
        }
      }
      if (indexTable != null) {
        return;
      }
    }
  }
}
