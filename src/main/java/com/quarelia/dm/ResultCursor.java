/*
 * Serves row windows from a QueryResultSet to RowProvider callers, reading forward through a
 * single iterator and reopening it at a new offset only when a request doesn't begin where the
 * last read stopped. Each readRows call passes its request to the AccessGuard on entry and its
 * result through it on return. Column metadata is built once and cached, and reset closes the
 * result set, reporting any failure instead of throwing.
 */
package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.QueryResultSet;
import com.quarelia.util.ErrorReporter3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import com.quarelia.datamodel.AccessGuard;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.RowProvider;
import com.quarelia.datamodel.DataTable;

public class ResultCursor implements RowProvider, AutoCloseable {
  protected final AccessGuard guard = new AccessGuard();

  private final QueryResultSet resultSet;
  private Iterator<List<Object>> rowIterator;
  /**
   * Offset of the next row the current iterator will return.
   */
  private long position;
  private List<FieldMeta> columns;

  public ResultCursor(QueryResultSet resultSet) {
    this.resultSet = resultSet;
  }

  public long getPosition() {
    return position;
  }

  @Override
  public void close() throws Exception {
    resultSet.close();
  }

  public long getSourceSize() {
     return resultSet.getRowCount();
  }

  public List<FieldMeta> getColumns() {
    // Built on the first call; later calls return the same list.
    if(columns == null ) columns = resultSet.getColumns().stream().map(c -> new FieldMeta(c)).collect(Collectors.toList());
    return columns;
  }

  /** random (enough) access to bound resultset from iterator */
  @Override
  public DataTable readRows(Position2 request) {
    guard.enter(request);

    long offset = request.getStartOffset();

    /** lazy-load */
    if(rowIterator == null) {
      // On the first call the iterator opens at the request's start, so the seek below is skipped.
      resultSet.setPosition(offset);
      rowIterator = resultSet.iterator();
      this.position = offset;
    }

    /** request is out of bounds */
    if(resultSet.getRowCount() < offset) {
      return guard.verify(request, null);
    }

    /** seek the resultset to the requested offset */
    if(this.position != offset) {
      resultSet.setPosition(offset);
      rowIterator = resultSet.iterator();
      this.position = offset;
    }

    /** read rows up to the end offset */
    var end = request.getEndOffset();

    List<List<Object>> rows = new ArrayList<>();
    // The end offset is inclusive: start 0 and end 9 read up to 10 rows, fewer if the data runs
    // out.
    while(rowIterator.hasNext() && position <= end){
        List<Object> row = rowIterator.next();
        rows.add(row);
        position++;
    }
    assert position <= resultSet.getRowCount();

    /** request overshot */
    if(rows.isEmpty()) {
      return guard.verify(request, null);
    }

    // The guard sees null for empty reads and a table otherwise.
    return guard.verify(request, new DataTable(getColumns(), rows));
  }

  @Override
  public void reset() {
    // Closing failures are reported and printed, not passed on to the caller.
    try {
      close();
    } catch (Exception exception) {
      ErrorReporter3.reportCaught(exception);
      exception.printStackTrace();
    }
  }

}
