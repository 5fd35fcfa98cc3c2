/*
 * A bean pairing an int column with a value of any type, with equality, hashing and deep copying
 * for the bean framework. Both equality methods check the column first, then the value;
 * equalsNested also passes its null-result policy on to BeanUtil.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("FieldValueTuple")
public class FieldValueTuple<Value> extends Bean {
  public int column;
  public Value value;

  public FieldValueTuple() {
  }

  public FieldValueTuple(int column, Value value) {
    this.column = column;
    this.value = value;
  }

  public int getColumn() {
    return column;
  }

  public int getNextColumn(){
    return column + 1;
  }

  public Number getColumnNumber(){
    return column;
  }

  public Value getValue() {
    return value;
  }

  @Override
  @MethodAnnotation
  public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    // Any Bean of another type makes this cast throw ClassCastException instead of returning
    // false.
    FieldValueTuple<?> other = (FieldValueTuple<?>) obj;
    if (column != other.column) {
      return false;
    }
    // Identical references, including both null, pass at once; one null side, or different runtime
    // classes such as Integer and Long, fail before BeanUtil is asked.
    if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
        || !BeanUtil.valuesEqualNested(value, other.value, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsContent(Bean obj) {
    FieldValueTuple<?> other = (FieldValueTuple<?>) obj;
    if (column != other.column) {
      return false;
    }
    if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
        || !BeanUtil.valuesEqual(value, other.value))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Example: column 2 gives (31 + 2) * 31 = 1023, plus the value's hash.
    return (1 * 31 + column) * 31 + BeanUtil.valueHash(value);
  }

  public FieldValueTuple(FieldValueTuple copyFrom, CopyMarker marker) {
    column = copyFrom.column;
    // The value is deep-copied through BeanCopier rather than shared; null stays null.
    value = copyFrom.value == null ? null : (Value) BeanCopier.copy(Object.class, copyFrom.value);
  }

  @MethodAnnotation
  protected void copyFields(FieldValueTuple copyFrom) {
    column = copyFrom.column;
    value = copyFrom.value == null ? null : (Value) BeanCopier.copy(Object.class, copyFrom.value);
  }

  @Override
  @MethodAnnotation
  public Bean copyBean() {
    // Delegates to the copy constructor, which never reads the marker, so passing null is
    // harmless.
    return new FieldValueTuple<>(this, null);
  }
}
