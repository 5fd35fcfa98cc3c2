package com.quarelia;

import java.util.Iterator;
import java.util.Map;

/**
 * Applies each entry of the map to the column with that index.
 */
class BatchApplyTask extends com.quarelia.util.BaseTask3 {
  final DataTable context;
  final Map entries;
  final AnonymiseFields owner;

  BatchApplyTask(AnonymiseFields owner, DataTable context, Map entries) {
    this.owner = owner;

    this.context = context;
    this.entries = entries;
  }

  @Override
  public void run() {
    String[] active = ControlFlags.current();
    // paired with release() in the finally block
    context.getBinding().getOutput();
    try {
      Iterator it = entries.keySet().iterator();
      while (it.hasNext()) {
        int selectedColumn = (Integer) it.next();
        com.quarelia.util.Errors.enforceNoStall();

        context.setColumnData(selectedColumn, entries.get(Integer.valueOf(selectedColumn)), com.quarelia.util.ColumnFlags.DEFAULT,
            context.getColumnMeta(selectedColumn).getSortOrder(), null, null);
        // without flags only the first entry is applied
        if (active == null) break;
      }
    } finally {
      context.getBinding().release();
    }
  }
}
