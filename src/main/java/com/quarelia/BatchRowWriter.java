/*
 * Pauses before each batch of rows and then passes the rows on to the parent writer's writeRows.
 */
package com.quarelia;

import java.util.List;

class BatchRowWriter extends RecordSaver {

  final long batchSize;
  final CacheStorageEngine source;

  BatchRowWriter(CacheStorageEngine dv, CacheStorageEngine session, CacheRequest session1, boolean validate, long batchSize) {
    super(session, session1, validate);
    this.source = dv;
    this.batchSize = batchSize;
  }

  @Override
  protected synchronized void writeRows(List<List<Object>> rowsToWrite) throws Exception {
    // The method is synchronized, so overlapping calls on one instance take their pause and write
    // in turn, never at once.
    com.quarelia.util.ThreadUtil.sleep(batchSize);
    super.writeRows(rowsToWrite);
  }

}
