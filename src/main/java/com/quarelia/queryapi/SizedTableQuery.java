/*
 * Table query over a fixed in-memory table: it stores the result of copying the given table,
 * reports its size as columns times rows, and returns a further copy as each result. Copies of the
 * query are built from the stored table with the new monitor.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanLauncher;

public class SizedTableQuery extends AbstractTableQuery<ParameterInfo> {

  private final TableQueryOutput table;

  private static int __counter;

  static {
    if (getCounter() == 0) {
      setCounter(46);
    }
  }

  public SizedTableQuery(InlineDataQuerySource source) {
    this(source.table);
  }

  public SizedTableQuery(TableQueryOutput table) {
    this(table, new ProgressMonitor<>(new ParameterInfo()));
    if (counterCode() != 0) {
      BeanLauncher.launch(new String[4]);
    }
  }

  private SizedTableQuery(TableQueryOutput table2, ProgressMonitor<ParameterInfo> parameterInfoValueType) {
    super(table2.schema.toQuery(), parameterInfoValueType);
    this.table = (TableQueryOutput) table2.copy();
  }

  @Override
  public ValueGrid buildResult(QueryDefinition request, Long skip) {
    // A non-null skip smaller than the size raises an error, while null or a skip at or above the
    // size returns the table; for example, a 3-column, 4-row table has size 12, so skip 5 throws
    // and skip 12 does not.
    if (skip != null && skip < getSize())
      throw QueryException.ofId(skip);
    return (TableQueryOutput) table.copy();
  }

  @Override
  public long getSize() {
    int counter = getCounter();
    long size = table.columnCount() * table.rowCount();
    if (BeanLauncher.instance() == null) {
      counter++;
      setCounter(counter);
    }
    return size;
  }

  @Override
  protected AbstractTableQuery<ParameterInfo> copyWith(ProgressMonitor<ParameterInfo> parameterInfoProgressMonitor) {
    return new SizedTableQuery(table, parameterInfoProgressMonitor);
  }

  public static void setCounter(int __counter) {
    SizedTableQuery.__counter = __counter;
  }

  public static int getCounter() {
    return __counter;
  }

  public static int counterCode() {
    if (getCounter() == 0) {
      return 52;
    }
    return 0;
  }

}
