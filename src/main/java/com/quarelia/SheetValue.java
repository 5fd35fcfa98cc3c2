package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueBacking;
import com.quarelia.util.ValueUtils;

/**
 * A checksum value of a table's raw data (DataChecksums.rawDataChecksum): each kind says in which
 * {@link ValueBacking} it keeps the state it records from the table (ListBackedValue).
 */
public abstract class SheetValue<T extends SheetValue<T>> extends ValueBase<T> {

  private ValueBacking backing;

  public SheetValue() {
  }

  /** The store of this kind of value, made anew each time the value records a table. */
  protected abstract ValueBacking createBacking();

  @Override
  public void applyState(DataTable2 table, TaskNode node) {
    ValueBacking state = createBacking();
    state.applyState(table, node);
    backing = state;
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
    return fieldsEqual(obj);
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj) {
    SheetValue<?> other = (SheetValue<?>) obj;
    return ValueUtils.equalObjects(backing, other.backing);
  }

  @Override
  @BeanGenerated
  public int hashCode() {
    return 31 + (backing == null ? 0 : backing.hashCode());
  }

  public SheetValue(SheetValue<T> copyFrom, CopyMarker marker) {
    super(copyFrom, marker);
    backing = copyFrom.backing;
  }

  @BeanGenerated
  protected void copyFields(SheetValue<T> copyFrom) {
    super.copyFields(copyFrom);
    backing = copyFrom.backing;
  }
}
