package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.FieldMeta;

/**
 * Provides the rows for a data set.
 */
public interface RowProvider {
  /**
   * Returns the data set rows for a single range of results.
   *
   * @param appWindow the range of results to process
   * @return the rows for the requested range
   * @throws Exception if information cannot be retrieved
   */
  public DataTable readRows(Position2 appWindow) throws Exception;

  /**
   * Resets this provider before another use.
   */
  public void reset();

  public default SafeIterable<Exception> readAll() {
    return readAll(Grid.DEFAULT);
  }

  public default SafeIterable<Exception> readAll(Grid resolution) {
    return new SafeIterable<>(Position2.atOrigin(resolution), this::readRows);
  }

  public default boolean canHandle(List<FieldMeta> columns, Position2 appWindow) {
    return ResultFilters.isBlankOrInactive(columns, appWindow);
  }

  public default DataTable readWithColumns(List<FieldMeta> columns, Position2 appWindow) {
    return ResultFilters.resolveEntries(columns, appWindow);
  }

  public default DataTable readWithFallback(List<FieldMeta> columns, Position2 appWindow) {
    return ResultFilters.resolveSelection(columns, appWindow);
  }
}
