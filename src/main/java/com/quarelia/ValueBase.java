/*
 * Base for values that can be ranked and compared, including across the SheetValue and
 * DataChecksums types. Equality may be undecided, so callers choose between the tri-state
 * equalsNullable and the strict isEqual.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.Rankable;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

public abstract class ValueBase<T extends ValueBase<T>> extends Bean<T> implements Rankable {

  public ValueBase() {
  }

  public abstract void applyState(DataTable2 table, TaskNode node);
  
  /**
   * Clones this value, applies its state to the clone and tests equality.
   *
   * @param table
   * @param node
   * @return true if the clone applied results in an equal value
   */
  public final boolean equalsAfterApply(DataTable2 table, TaskNode node) {
    // Works on a duplicate so the receiver is left untouched; true means that applying the state
    // did not change the value.
    ValueBase clone = (ValueBase) duplicate();
    clone.applyState(table, node);
    return clone.equals(this);
  }

  public static ValueBase<?> createEmpty() {
    return new DataChecksums();
  }

  /**
   * Gives true or false when the pair can be compared, and null when the classes differ and are
   * not a SheetValue paired with DataChecksums.
   */
  public static Boolean equalsNullable(ValueBase<?> a, ValueBase<?> b) {
    if (a==b) return true;
    if (a==null || b==null) return false;
    if (a.getClass() == b.getClass()) return a.equals(b);
    
    // A sheet value is compared with the rawDataChecksum of the DataChecksums side, in either
    // argument order.
    if (a instanceof SheetValue && b instanceof DataChecksums) {
      return ValueUtils.equalObjects(a, ((DataChecksums) b).rawDataChecksum);
    }
    if (b instanceof SheetValue && a instanceof DataChecksums) {
      return ValueUtils.equalObjects(b, ((DataChecksums) a).rawDataChecksum);
    }
    
    return null;
  }

  public static boolean isEqual(ValueBase<?> a, ValueBase<?> b) {
    Boolean eq = equalsNullable(a, b);
    // An undecided pair (null) counts as not equal.
    return (eq!=null && eq);
  }

  @Override
  @SuppressWarnings("unchecked")
  public T copy() {
    return (T) duplicate();
  }

  @Override
  public int getPriority() {
    // Ranks by hash code, which at this level is the constant 1 from hashCode below.
    return hashCode();
  }

  @Override
  public int compareRank(Rankable r) {
    return compareTo(r);
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
    ValueBase other = (ValueBase) obj;
    return true;
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj) {
    ValueBase other = (ValueBase) obj;
    return true;
  }

  @Override
  @BeanGenerated
  public int hashCode() {
    return 1;
  }

  public ValueBase(ValueBase copyFrom, CopyMarker marker) {
  }

  @BeanGenerated
  protected void copyFields(ValueBase copyFrom) {
  }
  
}
