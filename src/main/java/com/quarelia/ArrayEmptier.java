/*
 * Reports zero size, ignores change sets, and getValues overwrites the array from getColumnValues
 * in place and returns that same array.
 */
package com.quarelia;

class ArrayEmptier implements ArrayAccessor {
  @Override
  public Object[] getValues(DataTable2 context) {
    Object[] arrays = context.getColumnValues();
    boolean enabled = ArrayFactory.isEnabled();
    // When disabled, only the first entry changes, to String[0], before the loop stops. When
    // enabled, long and double arrays become empty arrays of their own type, and any other entry
    // becomes String[0].
    for (int i = 0; i < arrays.length; i++) {
      Object o = arrays[i];
      if (o instanceof long[]) {
        arrays[i] = new long[0];
        if (enabled) {
          continue;
        }
      }
      if (o instanceof double[]) {
        arrays[i] = new double[0];
        if (enabled) {
          continue;
        }
      }
      arrays[i] = new String[0];
      if (!enabled) {
        break;
      }
    }
    return arrays;
  }

  @Override
  public int size(DataTable2 context) {
    return 0;
  }

  @Override
  public void apply(ChangeSet changeSet, DataTable2 context) {
  }
}
