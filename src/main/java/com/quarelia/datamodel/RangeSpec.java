/*
 * Read-only view of a range with matrix bounds. The default copy accessors pass each bound through
 * MatrixOps.reciprocalDiagonal, so implementers supply only the raw bounds.
 */
package com.quarelia.datamodel;

import java.util.List;

public interface RangeSpec {

    boolean isValid();

    Mode getType();

    RunningCovariance getMinimum();

    RunningCovariance getMaximum();

    DenseMatrix2 getLowerValue();

    default DenseMatrix2 getLowerValueCopy() {
        return MatrixOps.reciprocalDiagonal(getLowerValue());
    }

    DenseMatrix2 getUpperValue();

    default DenseMatrix2 getUpperValueCopy() {
        return MatrixOps.reciprocalDiagonal(getUpperValue());
    }

    Limit getCategory();

    List<Limit> getCategories();

}
