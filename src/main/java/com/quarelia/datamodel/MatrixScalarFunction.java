/*
 * Declares a function that reduces a DenseMatrix2 to one double.
 */
package com.quarelia.datamodel;

public interface MatrixScalarFunction {
    public double apply(DenseMatrix2 arg);
}
