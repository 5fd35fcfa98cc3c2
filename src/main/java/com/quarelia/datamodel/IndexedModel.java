/*
 * Creates a running total for a count from 1 to the input result's row count and computes it at
 * once; 0, or more than the row count, throws IllegalStateException.
 */
package com.quarelia.datamodel;

public class IndexedModel extends RunningTotal {

    public IndexedModel(Accumulator input, int count) {
        super(input);
        if (0 < count && count <= input.getResult().getRows()) {
            this.count = count;
            this.computeTotal();
        }
        else {
            throw new IllegalStateException();
        }
    }

}
