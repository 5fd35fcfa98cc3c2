/*
 * Contract for scoring how similar two DenseMatrix2 values are, plus a reset.
 */
package com.quarelia.datamodel;

public interface SimilarityMeasure extends SignificanceResolver {
    double similarity(DenseMatrix2 first, DenseMatrix2 second);

    void reset();
}
