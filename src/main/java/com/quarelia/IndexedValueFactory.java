/*
 * Supplies an IntList for the given row index.
 */
package com.quarelia;


public interface IndexedValueFactory
{
  com.quarelia.util.IntList valueAt(int row);
}
