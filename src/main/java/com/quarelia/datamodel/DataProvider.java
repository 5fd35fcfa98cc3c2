/*
 * Declares a ColumnSource2 that builds a Chunk from given dimensions.
 */
package com.quarelia.datamodel;

public interface DataProvider<DATA_TYPE extends Dimensions> extends ColumnSource2 {

    public Chunk provide(DATA_TYPE dimensions);

}
