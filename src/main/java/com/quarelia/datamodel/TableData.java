package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;
import java.util.Objects;

public class TableData {
  private final List<FieldMeta> columns;
  private final List<List<Object>> rows;

  public TableData(List<FieldMeta> columns, List<List<Object>> rows) {
    this.columns = Objects.requireNonNull(columns);
    this.rows = Objects.requireNonNull(rows);
  }

  /**
   * @return list of the columns for this dataset, never {@code null}.
   */
  public List<FieldMeta> getColumns() {
    return columns;
  }

  /**
   * @return list of the rows for this dataset, never {@code null}.
   */
  public List<List<Object>> getRows() {
    return rows;
  }
}
