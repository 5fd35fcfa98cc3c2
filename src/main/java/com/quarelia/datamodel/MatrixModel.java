/*
 * Fits a three-parameter curve: s, D and E are read from row 0, columns 0 to 2, of a DenseMatrix2.
 * The curve is exp(x + E + D) - s. apply returns the squared residuals of the upper bound against
 * that curve over the lower bound, passed to sum2, and combine evaluates the curve on any matrix.
 * score inverts the curve to count steps. find wraps the model in a MatrixSequence, and the other
 * find variants are unsupported.
 */
package com.quarelia.datamodel;

import java.util.List;

public class MatrixModel extends AbstractDoubleSeries implements ResultLookup {
    public MatrixModel(List<Double> result) {
        super(result);
    }

    @Override
    public int getCount() {
        // Matches the three parameters read from fitParameters.
        return 3;
    }

    @Override
    public double apply(DenseMatrix2 fitParameters) {
        double s = fitParameters.get(0,0);
        double D = fitParameters.get(0,1);
        double E = fitParameters.get(0,2);

        // subtract(-E) adds E, so each residual is upper minus (exp(lower + E + D) - s).
        DenseMatrix2 ret = getUpperBound().minus(getLowerBound().subtract(-E).add(D).elementExp().subtract(s));
        return ret.elementSquare().sum2();
    }

    @Override
    public DenseMatrix2 combine(DenseMatrix2 fitParameters, DenseMatrix2 b) {
        double  s = fitParameters.get(0,0);
        double  D = fitParameters.get(0,1);
        double  E = fitParameters.get(0,2);
        //noinspection UnnecessaryLocalVariable
        DenseMatrix2 Si = b.subtract(-E).add(D).elementExp().subtract(s);
        return Si;
    }

    @Override
    public int score(DenseMatrix2 p, BoundMode missing) {
        double exa = inverseSum();
        // The target is the upper bound's entry at the lower bound's last row index, scaled by
        // inverseSum().
        int smin = stepsToReach(p, getUpperBound().get(getLowerBound().getLength() - 1, 0) / exa);
        // Negative step shortfalls are clamped to zero before the steps for missing.value are
        // added.
        int s_mis = Math.max(0, 0 + getLowerBound().getLength() - 1 - smin);
        s_mis += stepsToReach(p, missing.value);
        return s_mis;
    }

    private int stepsToReach(DenseMatrix2 p, double y) {
        double  s = p.get(0,0);
        double  D = p.get(0,1);
        double  E = p.get(0,2);

        // Solves the curve for the step: ceil((D - ln(y/s)) / E); for example s=1, D=2, E=1 and
        // y=e^-1 gives ceil(3)=3. If y/s <= 0 the log is NaN or -infinity, and if E=0 the division
        // is infinite; the int cast then yields 0 or a clamped extreme.
        double pos = Math.log(y / s);
        pos = - pos;
        pos += D;
        pos /= E;
        pos = Math.ceil(pos);
        return (int) pos;
    }


    @Override
    public int size() {
        return 4;
    }

    @Override
    public ErrorValue<DenseMatrix2> find(DenseMatrix2 xs) {
        return new MatrixSequence(this, inverseSum(), xs);
    }

    @Override
    public ErrorValue<DenseMatrix2> findAll(ExpressionProvider allDomains) {
        // Only find is supported; this and the next two lookups always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public ErrorValue<DenseMatrix2> findIn(ExpressionProvider xDomains, DenseMatrix2 initialGuess) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ErrorValue<Expression2> findDefault(ExpressionProvider xDomains) {
        throw new UnsupportedOperationException();
    }

}
