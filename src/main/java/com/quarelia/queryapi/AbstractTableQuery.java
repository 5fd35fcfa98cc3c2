/*
 * Table query whose value type is a progress monitor; copyQuery rebuilds the query through the
 * subclass's copyWith around a copy of that monitor.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanLauncher;

import java.util.Objects;

public abstract class AbstractTableQuery<T extends ParameterInfo> extends TableQuery2 {

  protected final ProgressMonitor<T> context;

  protected AbstractTableQuery(FieldList source, ProgressMonitor<T> context) {
    super(source);
    boolean flag = TableQuery2.isFlag();
    this.context = Objects.requireNonNull(context);
    // The passed monitor's schema is overwritten, so a monitor shared between queries ends up
    // holding the last source's definition.
    this.context.schema = source.toDefinition();
    Objects.requireNonNull(context.additional);
    if (BeanLauncher.instance() == null) {
      TableQuery2.setFlag(!flag);
    }
  }

  @Override
  public ProgressMonitor<T> getValueType() {
    return context;
  }

  public final AbstractTableQuery<T> copyQuery() {
    return copyWith(context.copy());
  }

  protected abstract AbstractTableQuery<T> copyWith(ProgressMonitor<T> newContext);
}
