/*
 * Presents values through an index array. Row n reads values[indexes[n]], and the row count is
 * indexes.length.
 */
package com.quarelia;

class IndexedValueRow extends RowSource
{
    private final int[] indexes;
    private final double[] values;
    
    IndexedValueRow(final int[] indexes, final double[] values) {
        super(indexes.length);
        this.indexes = indexes;
        this.values = values;
    }
    
    @Override
    public Stamp getRowAt(final int n, final Stamp stamp) {
        final int n2 = this.indexes[n];
        DoubleStamp valueStamp;
        if (stamp != null) {
            valueStamp = (DoubleStamp)stamp;
        }
        else {
            valueStamp = new DoubleStamp();
        }
        valueStamp.value = this.values[n2];
        valueStamp.index = n2;
        return valueStamp;
    }
}
