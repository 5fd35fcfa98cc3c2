/*
 * Applies a row-deletion edit to a data table and leaves the output field list unchanged. The
 * edited row numbers are put in order from highest to lowest, mapped through an index mapping
 * built from the edit's query, and handed to the table's row change in that order.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.RowEditsDelete;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.Collections;

public class RowSortOrder implements QueryRowTransform<RowEditsDelete> {

    @Override
    public FieldList transformRow(RowEditsDelete edits, FieldList output) throws QueryException3 {
        return output;
    }

    @Override
    public void applyChange(RowEditsDelete edits, DataTable input, FieldList ifields, FieldList ofields, FormatSettings settings) throws QueryException3 {
        // Built from the input table and the edit's query; map turns each edit row number into the
        // index passed to the table.
        IndexMapping mapping = IndexMapping.fromQuery(input, edits.query);
        // Copied so sorting does not reorder the edit's own row collection.
        ArrayList<Integer> rows = new ArrayList<>(edits.rows);
        Collections.sort(rows,  //sort
            (Integer r1, Integer r2) -> {
                return r2 - r1;
            });
        // Descending order, so edit rows [2, 7, 5] become [7, 5, 2] before each one is mapped.
        int[] rowOrder = rows.stream()
                .sorted((r1, r2) -> r2 - r1)
                .mapToInt(r -> mapping.map(r))
                .toArray();
        input.applyRowChange2(rowOrder, null);
    }

    // NO NEED TO OMIT ANY FIELDS IN THE OUTPUT TABLE
    @Override
    public FieldList applyChange(RowEditsDelete edits, DataTable input, FieldList output) throws QueryException3 {
        return output;
    }

}
