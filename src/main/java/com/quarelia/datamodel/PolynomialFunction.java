/*
 * Fits two parameters, read from entries (0,0) and (0,1) of the input, against the series. apply
 * sums the squared distance between the variance-scaled values and the index vector scaled by the
 * first parameter and divided by the second. jacobian2 builds a two-entry gradient by hand.
 * combine and score reuse the same two parameters, and score rounds a normalised step count up.
 * find returns a ComposedValueOption built from an identity matrix less the inverse variance, and
 * the other lookups return null.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.List;

public class PolynomialFunction extends AbstractDoubleSeries implements ResultLookup {

    public PolynomialFunction(List<Double> values) {
        super(values);
    }

    @Override
    public double apply(DenseMatrix2 input) {
        double row = input.get(0, 0);
        double col = input.get(0, 1);
        DenseMatrix2 upperBound = getUpperBound();
        // Each index is multiplied by row and divided by col: with row 2 and col 4, index 3
        // becomes 1.5.
        DenseMatrix2 calcRow = getLowerBound().scale(row).divideImpl(col);

        DenseMatrix2 error = upperBound.distanceL1(calcRow).elementSquare();
        double errorSum = error.sum2();
        return errorSum;
    }

    @Override
    public DenseMatrix2 jacobian2(DenseMatrix2 input) {
        double row = input.get(0, 0);
        double col = input.get(0, 1);

        DenseMatrix2 lowerBound = getLowerBound();
        String cachedLabel = getCachedLabel();

        DenseMatrix2 upperBound = getUpperBound();
        DenseMatrix2 unitVector = DenseMatrix2.filled(lowerBound.getColumns(), 1, 1.0);

        DenseMatrix2 jacobian = new DenseMatrix2(1, 2);
        // First entry: the sum over indices l and scaled values u of -2·u·l + 2·row·l² + 2·col·l.
        jacobian.put(0, 0, upperBound.multiplyElements(lowerBound).scale(-2.0)
                .add(lowerBound.unwrap().elementSquare().scale(2.0 * row))
                .add(lowerBound.scale(2.0 * col)).sum2());
        // Second entry: the sum of -2·u + 2·row·l + 2·col, where the unit vector supplies the
        // constant term.
        jacobian.put(1, 0, upperBound.scale(-2.0)
                .add(lowerBound.scale(2.0 * row).add(unitVector.scale(2.0 * col))).sum2());
        if (cachedLabel == null) {
            Bean.setNames(new String[1]);
        }
        return jacobian;
    }

    @Override
    public DenseMatrix2 combine(DenseMatrix2 left, DenseMatrix2 right) {
        double row = left.get(0, 0);
        double col = left.get(0, 1);

        // Element-wise larger of row and right^col: row 1, col 2 and a right entry of 3 give
        // max(1, 9) = 9.
        return DenseMatrix2.filled(right.getColumns(), 1, row).max(right.pow(col));
    }

    @Override
    public int getCount() {
        // Two parameters, which also sets the size of the zero centre.
        return 2;
    }

    @Override
    public int score(DenseMatrix2 referenceVector, BoundMode single) {
        double input1;
        double upperBoundValue;
        int dim = getLowerBound().getColumns();
        if (dim > 0) {
            // The model is evaluated at the last index, dim - 1.
            input1 = combine(referenceVector, DenseMatrix2.filled(1, 1, (double) (dim - 1))).scalarValue();
        } else {
            input1 = Double.NaN;
        }

        if (dim > 0) {
            upperBoundValue = getUpperBound().get(dim - 1, 0);
            // Dividing by the inverse variance undoes the scaling and recovers the raw last value.
            upperBoundValue /= inverseSum();
        } else {
            upperBoundValue = Double.NaN;
        }
        double currentValue;
        // The gap counts only when the model falls short of the last value. An empty series leaves
        // both sides NaN, so the gap is 0.
        if (dim > 0 && input1 < upperBoundValue) {
            currentValue = upperBoundValue - input1;
        } else {
            currentValue = 0;
        }

        double increment = referenceVector.get(0, 0);
        double nextValue = referenceVector.get(0, 1) + currentValue;
        // Example: single.value 10, entry (0,1) 3, gap 0 and increment 2 give (10 - 3) / 2 = 3.5,
        // which rounds up to 4.
        double normalized = (single.value - nextValue) / increment;

        return (int)Math.ceil(normalized);
    }

    @Override
    public ErrorValue<DenseMatrix2> find(DenseMatrix2 needle) {
        return new ComposedValueOption(needle, null, DenseMatrix2.identity(needle.getRows()).subtract(inverseSum()), Mode.DEPENDENT);
    }

    @Override
    public ErrorValue<DenseMatrix2> findAll(ExpressionProvider q) {
        return null;
    }

    @Override
    public ErrorValue<DenseMatrix2> findIn(ExpressionProvider issuer, DenseMatrix2 needle) {
        return null;
    }

    @Override
    public ErrorValue<Expression2> findDefault(ExpressionProvider c) {
        return null;
    }

    @Override
    public int size() {
        return 4;
    }

    public static void setCachedLabel(String fnLabel) {
        PolynomialFunction.cachedLabel = fnLabel;
    }

    public static String getCachedLabel() {
        return cachedLabel;
    }
    private static String cachedLabel;

    static {
        if (getCachedLabel() == null) {
            setCachedLabel("");
        }
    }

}
