/*
 * Supplies typed Dimensions data, converts dimensions to a Chunk, and reports a count and a limit.
 */
package com.quarelia.datamodel;

public interface SizedDataSource<DATA_TYPE extends Dimensions> {
   public DATA_TYPE getData();
   public Chunk convert(DATA_TYPE dimensions);
   public int getCount();
   public int getLimit();

}
