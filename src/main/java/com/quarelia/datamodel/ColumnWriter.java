/*
 * ColumnWriter feeds table rows column by column into two parallel arrays. For each column it
 * keeps a running-statistics writer and a bucketed store, both picked by the column's data type.
 * Each row value goes to both objects for its column, and every row written increments a
 * modification counter. Call reset to clear both sides and the counter, and call finish to release
 * the stores' buckets.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ColumnWriter {

  private RunningStats[] writers;
  private AbstractBucketedStore[] readers;
  private long modCount = 0;

  /**
   * Construct a writer for the given columns, with no index types.
   */
  public ColumnWriter(List<FieldMeta> columns) {
    initColumns(columns, null, null);
  }

  /**
   * Every column gets the same index-type set. Keys are matched case-insensitively, so names
   * differing only in case share one entry.
   */
  public ColumnWriter(List<FieldMeta> columns, Set<IndexType> indexTypes, TaskQueue legacyBlockFactory) {
    TreeMap<String,Set<IndexType>> perColumn =
      new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    for (FieldMeta col : columns) {
      perColumn.put(col.name, indexTypes);
    }
    initColumns(columns, perColumn, legacyBlockFactory);
  }

  public ColumnWriter(List<FieldMeta> columns,
                      Map<String,Set<IndexType>> indexTypes,
                      TaskQueue legacyBlockFactory) {
    TreeMap<String,Set<IndexType>> perColumn =
      new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    // Caller keys are copied into a case-insensitive map, so a lookup by column name ignores case.
    perColumn.putAll(indexTypes);
    initColumns(columns, perColumn, legacyBlockFactory);
  }

  private void initColumns(List<FieldMeta> columns,
                           TreeMap<String,Set<IndexType>> indexTypes,
                           TaskQueue legacyBlockFactory) {
    writers = new RunningStats[columns.size()];
    readers = new AbstractBucketedStore[columns.size()];

    for (int colIdx = 0; colIdx < columns.size(); colIdx++ ) {
      FieldMeta colMeta = columns.get(colIdx);
      // The index types are null when no map was given or the column has no entry.
      Set<IndexType> colIndexTypes = indexTypes != null ? indexTypes.get(colMeta.name) : null;
      // LONG and DOUBLE both use MeanStats but different stores, DATE uses RunningAverage, and
      // every other type falls back to ComponentCache with a unique-values index.
      if (colMeta.dataType == DataType2.LONG) {
        writers[colIdx] = new MeanStats();
        readers[colIdx] = new StatisticsAggregator(colIndexTypes, legacyBlockFactory);
      } else if (colMeta.dataType == DataType2.DOUBLE) {
        writers[colIdx] = new MeanStats();
        readers[colIdx] = new NumericSummary(colIndexTypes, legacyBlockFactory);
      } else if (colMeta.dataType == DataType2.DATE) {
        writers[colIdx] = new RunningAverage();
        readers[colIdx] = new NullValueIndex(colIndexTypes, legacyBlockFactory);
      } else {
        writers[colIdx] = new ComponentCache();
        readers[colIdx] = new UniqueValuesIndex(colIndexTypes, legacyBlockFactory);
      }
    }
  }

  public void writeRows(DataTable table) throws IOException {
    List<? extends List> columnData = table.getColumnData();
    for (List row: columnData) {
      writeRow(row);
    }
  }

  public void writeRow(List row) throws IOException {
    // The row width must equal the column count, but this is checked only when assertions are on.
    assert row.size() == writers.length;
    // The count goes up once per row, not once per value.
    modCount++;
    for (int colIdx = 0; colIdx < row.size(); colIdx++ ) {
      writers[colIdx].add(row.get(colIdx));
      readers[colIdx].add2(row.get(colIdx));
    }
  }

  public long getModCount() {
    return modCount;
  }

  public RunningStats getWriter(int idx) {
    return writers[idx];
  }

  public AbstractBucketedStore getReader(int idx) {
    return readers[idx];
  }

  /**
   * The counter, writers and stores are cleared together so they stay in step.
   */
  public void reset() {
    modCount = 0;
    for (int i = 0; i < writers.length; ++i) {
      writers[i].reset();
      readers[i].clear();
    }
  }

  /**
   * Only the stores' buckets are released; the writers are left as they are.
   */
  public void finish() {
    for (int i = 0; i < writers.length; ++i) {
      readers[i].releaseBuckets();
    }
  }
}
