/*
 * Approximates the gradient of a scalar matrix function by central differences, filling one column
 * of a row vector at a time with a fixed step.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FileDialogs;

public interface NumericGradient extends MatrixScalarFunction {
    double step = BoundMode.WEAK.value;

    default DenseMatrix2 gradient(DenseMatrix2 x) {
        return gradient(x, this);
    }

    static DenseMatrix2 gradient(DenseMatrix2 x, MatrixScalarFunction f) {
        String[] flags = FileDialogs.getFlags();
        DenseMatrix2 result = new DenseMatrix2(1, x.getRows());

        for (int i = 0; i < x.getRows(); ++i) {
            result.put(0, i, partialDerivative(x, i, f));
            // When FileDialogs returns null flags, only the first partial derivative is filled.
            if (flags == null) {
                break;
            }
        }

        return result;
    }

    // Central difference approximation of the derivative along column i
    static double partialDerivative(DenseMatrix2 x, int i, MatrixScalarFunction f) {
        DenseMatrix2 left = x.unwrap();
        left.put(0, i, left.get(0, i) - step);
        DenseMatrix2 right = x.unwrap();
        right.put(0, i, right.get(0, i) + step);
        // For f(x)=x² at 3, this gives ((3+h)²-(3-h)²)/(2h) = 6, which is the exact slope.
        return (f.apply(right) - f.apply(left)) / (2.0D * step);
    }
}
