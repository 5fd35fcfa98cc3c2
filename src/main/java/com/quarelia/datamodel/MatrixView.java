package com.quarelia.datamodel;

public class MatrixView<MATRIX extends ErrorSample> extends ErrorSample implements Measurable<ErrorSample> {

    public MatrixView(MATRIX m) {
        super(m.matrix);
    }

    @Override
    public double distanceTo(Measurable<ErrorSample> m) {
        return distance(m.getValue());
    }

    @Override
    public ErrorSample getValue() {
        return this;
    }
}
