package com.quarelia.datamodel;

/**
 * Exposes a DenseMatrix2 subtype as a Measurable built from its matrix field, measuring distance
 * with the inherited distance method.
 */
public class MatrixView<MATRIX extends DenseMatrix2> extends DenseMatrix2 implements Measurable<DenseMatrix2> {

    public MatrixView(MATRIX m) {
        super(m.matrix);
    }

    @Override
    public double distanceTo(Measurable<DenseMatrix2> m) {
        return distance(m.getValue());
    }

    @Override
    public DenseMatrix2 getValue() {
        return this;
    }
}
