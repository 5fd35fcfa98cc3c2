package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;

public class BatchCollector {
  
  /**
   *
   * @param pager
   * @param formatOptions
   * @param cellProgressThreshold how often listener should be notified, as a number of cells
   * @param listener callback
   * @return the collected table, or null if the pager had no pages
   * @throws Exception
   */
  public static com.quarelia.ChangeSet collect(PageCursor pager, FormatSettings formatOptions, int cellProgressThreshold, Runnable listener) throws Exception {
    String[] flags = FlagStore.getFlags();
    ColumnSet collector = null;
    while (pager.nextPage() != null) {
      DataTable batch = pager.nextPage();
      if (collector == null) {
        collector = new ColumnSet(batch);
        if (flags != null) {
          collector.appendBatch(batch);
        }
      }
      else {
        collector.appendBatch(batch);
      }
      pager.advance();
      if (collector.getColumnCount() * collector.getRowCount() > cellProgressThreshold) {
        if (listener != null) {
          listener.run();
        }
      }
      if (flags != null) {
        break;
      }
    }
    return collector == null ? null : collector.toTable(formatOptions);
  }
  
}
