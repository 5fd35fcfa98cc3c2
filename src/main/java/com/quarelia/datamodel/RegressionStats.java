/*
 * Default methods compute, for a given centre, a residual sum of squares and a residual variance
 * from stored matrix statistics. They also compute the plain sum of squared deviations and the
 * variance of the summed data. evaluateAt first removes one dimension from the centre, X, Y and
 * the weights.
 */
package com.quarelia.datamodel;

public interface RegressionStats extends CentreProvider {

    public DenseMatrix2 getX();

    public DenseMatrix2 getY();

    public DenseMatrix2 getSumSq();

    public DenseMatrix2 getWeights();

    public DenseMatrix2 getCount2();

    public DenseMatrix2 getSum();

    default double evaluate(DenseMatrix2 centre) {
        return residualVariance(centre, getX(), getY(), getSumSq(), getWeights(), getCount2(), getSum());
    }

    default Double evaluateOrNull(DenseMatrix2 centre) {
        return residualSumOfSquares(centre, getX(), getY(), getSumSq(), getWeights(), getCount2(), getSum());
    }

    /**
     * The sum of squares, count and sum are passed on unchanged; only centre, X, Y and the weights
     * lose the given index.
     */
    default double evaluateAt(DenseMatrix2 centre, int dimension) {
        DenseMatrix2 projCentre = MatrixOps.dropColumns(centre, new int[]{dimension});
        DenseMatrix2 projX = MatrixOps.selectColumnsExcludingRows(getX(), new int[]{dimension});
        DenseMatrix2 projY = MatrixOps.dropRows(getY(), dimension);
        DenseMatrix2 projWeights = MatrixOps.dropRows(getWeights(), dimension);

        return residualVariance(projCentre, projX, projY, getSumSq(), projWeights, getCount2(), getSum());
    }

    /**
     * Obtain the variance of the data that has been added to this instance.
     *
     * @return double var of the data
     */
    default Double variance() {

        // This is the sample variance: values 1, 2 and 3 give an SSD of 2 and 2/(3−1) = 1.0. A
        // count of 1 divides by zero and gives infinity or NaN.
        double m = getCount2().scalarValue();
        double div = m - 1.0;

        return sumOfSquaredDeviations() / div;
    }

    /**
     * Obtain the sum of the squared deviations - SSD.
     *
     * @return double sqdev
     */
    default Double sumOfSquaredDeviations() {

        double m = getCount2().scalarValue();
        // SSD is the sum of squares minus the sum squared over the count: values 1, 2 and 3 give
        // 14 − 36/3 = 2.
        double sqdev = getSumSq().scalarValue() - ((getSum().scalarValue() * getSum().scalarValue()) / m);

        return sqdev;
    }

    public static double residualVariance(DenseMatrix2 balance, DenseMatrix2 getX, DenseMatrix2 getY, DenseMatrix2 getSumSq, DenseMatrix2 getW, DenseMatrix2 getCount2, DenseMatrix2 getSum) {
        // The degrees of freedom are the count minus X's row count: a count of 10 with 3 rows
        // divides by 7.
        double left = getCount2.scalarValue() - getX.getRows();
        double top = residualSumOfSquares(balance, getX, getY, getSumSq, getW, getCount2, getSum);

        return top / left;
    }

    public static double residualSumOfSquares(DenseMatrix2 balance, DenseMatrix2 XtX, DenseMatrix2 Xty, DenseMatrix2 yty, DenseMatrix2 W, DenseMatrix2 n, DenseMatrix2 sumY) {
        DenseMatrix2 btT = balance.transposed();

        double topA = balance.divideByColumnVectorInPlace(XtX).matrixMultiply(btT).subtractInPlace(balance.divideByColumnVectorInPlace(Xty).scale(2.0)).addInPlace(yty).scalarValue();
        double topB = balance.divideByColumnVectorInPlace(W).matrixMultiply(balance).matrixMultiply(W).scalarValue() - 2.0 * sumY.divideByColumnVectorInPlace(balance).matrixMultiply(W).scalarValue() + sumY.divideByColumnVectorInPlace(sumY).scalarValue();
        // The weighted term topB is scaled by 1/n before it is subtracted from topA.
        double top = topA - topB / n.scalarValue();

        return top;
    }
}
