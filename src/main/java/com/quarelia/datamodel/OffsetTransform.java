/*
 * Shifts each row of a source's result by a fixed offset in the direction of the sign of the
 * matching input, and returns a row vector; no state is kept, so reset has nothing to clear.
 */
package com.quarelia.datamodel;

public class OffsetTransform implements ValueTransform {
    private final Countable source;
    private final double offset;

    public OffsetTransform(Countable source, double offset) {
        this.source = source;
        this.offset = offset;
    }

    @Override
    public void reset() {
    }

    @Override
    public DenseMatrix2 transform(DenseMatrix2 values) {
        double[] data = this.source.evaluate(values).toFlatArray();
        double[] computedValues = new double[values.getRows()];
        for (int row = 0; row < values.getRows(); ++row) {
            double input = values.get(0, row);
            if (input > 0.0) {
                computedValues[row] = data[row] + this.offset;
                continue;
            }
            if (input < 0.0) {
                computedValues[row] = data[row] - this.offset;
                continue;
            }
            // At zero input the value moves toward zero by the offset and stops at 0: with offset
            // 2, 5 becomes 3, -5 becomes -3 and 1 becomes 0.
            if (input == 0.0 && (data[row] + this.offset) < 0.0) {
                computedValues[row] = data[row] + this.offset;
                continue;
            }
            // A NaN input also reaches here and yields 0.
            if (input != 0.0 || !((data[row] - this.offset) > 0.0)) {
                computedValues[row] = 0.0;
                continue;
            }
            computedValues[row] = data[row] - this.offset;
        }
        return DenseMatrix2.rowVector(computedValues);
    }
}
