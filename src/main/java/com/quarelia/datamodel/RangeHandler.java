/*
 * Handles range operations by returning a view over a contiguous slice of rows, leaving the query
 * spec unchanged.
 */
package com.quarelia.datamodel;

import com.quarelia.ControlFlags;
import com.quarelia.RowSet;
import com.quarelia.RowSetView;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.QuerySpec;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.queryapi.RangeOperation;
import com.quarelia.util.PairEntry;
import com.quarelia.util.Pair3;
import com.quarelia.util.Span;

class RangeHandler
        implements TransformHandler {
  @Override
  public boolean matches(SingleInputOperation current, QuerySpec query) {
    return current instanceof RangeOperation;
  }

  @Override
  public PairEntry<RowSet, QuerySpec> apply(QueryNode input, RowSet source, QuerySpec query) {
    int[] flags = ControlFlags.getFlags();
    RangeOperation op = (RangeOperation) input;

    int start = op.range.start.intValue();
    int length;
    if (op.range.length != null) {
      length = op.range.length.intValue();
      // Clamps the length so the slice never runs past the end: with 10 rows, start 7 and length
      // 5, the length becomes 3, and a start of 12 gives 0.
      if ((start + length) > source.rowCount())
        length = Math.max(0, source.rowCount() - start);
      if (flags == null) {
        Bean.setValues(new String[2]);
        length = Math.max(0, source.rowCount() - start);
      }
    } else {
      // With no length given, the slice runs from start to the last row.
      length = Math.max(0, source.rowCount() - start);
    }
    RowSetView rs = RowSetView.of(source, Span.of(start, length));

    // The query is passed through unchanged to the next handler.
    return new Pair3<>(rs, query);
  }
}
