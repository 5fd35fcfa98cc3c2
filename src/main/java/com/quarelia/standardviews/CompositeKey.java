/*
 * Wraps an array of values as a map or set key: the hash is the sum of the hash codes of the
 * non-null elements, computed once at construction, and equality compares the arrays element by
 * element in order.
 */
package com.quarelia.standardviews;

import java.util.Arrays;

/** A key made of several values, compared element by element.
 */
public class CompositeKey {
  Object[] values;
  private int hash;

  /**
   * The array is stored as passed, not copied, so its elements must not change after construction
   * or the cached hash no longer matches equals. Because the hash is a sum, (a,b) and (b,a) hash
   * alike, though equals still tells them apart.
   */
  public CompositeKey(Object[] values) {
    this.values = values;
    for (int i=0; i<values.length; i++) {
      if (values[i]!=null) hash += values[i].hashCode();
    }
  }

  public CompositeKey(Object a) {
    this(new Object[] {a});
  }

  public CompositeKey(Object a, Object b) {
    this(new Object[] {a, b});
  }

  public CompositeKey(Object a, Object b, Object c) {
    this(new Object[] {a, b, c});
  }

  public CompositeKey(Object a, Object b, Object c, Object d) {
    this(new Object[] {a, b, c, d});
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof CompositeKey) && Arrays.equals(this.values, ((CompositeKey)obj).values);
  }

  public Object getValue(int pos) {
    return values[pos];
  }

  @Override
  public String toString() {
    String result = "[";
    for (int i=0; i<values.length; i++) {
      result += values[i];
      if (i<values.length-1) result += ",";
    }
    result += "]";
    return result;
  }
}
