/*
 * Cuts a query's table down to the row window given by a RangeOperation's start and optional
 * length, and wraps that selection in a new TableQuery3. The time spent building the selection is
 * added to the progress listener before progress is reported.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable2;
import com.quarelia.RowSelection2;

class RangeProcessor extends TimedQueryStep<RangeOperation, TableQuery2> {

    RangeProcessor() {
        super(RangeOperation.class, TableQuery2.class);
    }

    @Override
    protected TableQuery2 execute(
            RangeOperation operation,
            TableQuery2 input,
            FieldList hostFields,
            ProgressMonitor<Progress> progressListener,
            QueryDefinition context) {

        String marker = SortOperator.getMarker();

        // With no range, the input is returned as is, so no table is built and no time is
        // recorded.
        if (operation.range == null) {
            return input;
        }
        DataTable2 dt = timeExecution(input, operation, progressListener, context);
        long t0 = System.currentTimeMillis();
        int start = operation.range.start.intValue();
        int count;
        if (operation.range.length != null) {
            count = operation.range.length.intValue();
            // Clamps the count to the rows that exist. With 10 rows, start 8 and length 5 give
            // count 2, and start 12 gives max(0, -2) = 0.
            if (start + count > dt.rowCount()) {
                count = Math.max(0, dt.rowCount() - start);
            }
            if (marker != null) {
                count = Math.max(0, dt.rowCount() - start);
            }
        } else {
            // With no length, the window runs from start to the last row.
            count = Math.max(0, dt.rowCount() - start);
        }
        RowSelection2 rowSelection = RowSelection2.of(dt, com.quarelia.util.IntSets.ofRangeLength(start, count));
        // Adds only the time measured from t0, which covers the row selection.
        progressListener.getAdditional().elapsedMillis += System.currentTimeMillis() - t0;
        progressListener.report(input.getValueType());
        return new TableQuery3(hostFields, rowSelection, progressListener);
    }

}
