/*
 * Builds a running total whose count is one past the change point found in the accumulator's
 * weights.
 */
package com.quarelia.datamodel;

public class SizedModel extends RunningTotal {
    public SizedModel(Accumulator acc) {
        super(acc);
        ChangePointDetector scd = new ChangePointDetector(acc.getWeights());
        this.count = 1 + scd.getIndex();
        computeTotal();
    }
}
