/*
 * Builds a Poisson-linked model from the inherited data's primary and secondary matrices. Each
 * matrix method transposes the input x, subtracts it from the secondary matrix and exponentiates
 * element by element. apply reduces this to a single value, while toScaled and gradient add the
 * primary matrix. Values move between scales by exp and log.
 */
package com.quarelia.datamodel;

public abstract class DensityModel2 extends AbstractModel {

    protected DensityModel2(Projection source) {
        super(source);
    }

    @Override
    public double apply(DenseMatrix2 x) {
        return evaluateLog(x);
    }

    /**
     * Here beta holds the primary matrix, unlike in gradient and jacobian. The value is
     * exp(secondary − xᵀ) plus primary times (secondary − xᵀ), read out as one scalar.
     */
    private double evaluateLog(DenseMatrix2 x) {
        DenseMatrix2 logx = x.transposed();

        DenseMatrix2 beta = data.getPrimaryMatrix();
        DenseMatrix2 logxm = data.getSecondaryMatrix().subtract(logx);
        DenseMatrix2 xtimesbig = logxm.unwrap().elementExp();
        DenseMatrix2 xtimes = xtimesbig.add(beta.multiplyColumnVector(logxm));
        double value = xtimes.scalarValue();
        return value;
    }

    @Override
    public DenseMatrix2 toScaled(DenseMatrix2 x) {
        return data.getPrimaryMatrix().add(data.getSecondaryMatrix().subtract(x.transposed()).elementExp());
    }

    @Override
    public DenseMatrix2 combine(DenseMatrix2 x, DenseMatrix2 beta) {
        DenseMatrix2 logx = x.transposed();
        DenseMatrix2 subtracted = beta.subtract(logx);
        DenseMatrix2 logprediction = subtracted.elementExp();
        return logprediction;
    }

    @Override
    public DenseMatrix2 gradient(DenseMatrix2 x) {

        DenseMatrix2 gamma = this.data.getPrimaryMatrix();
        DenseMatrix2 beta = this.data.getSecondaryMatrix();
        DenseMatrix2 U = combine(x, beta);

        DenseMatrix2 L1 = U.add(gamma);
        DenseMatrix2 L2 = L1.transposed(); // transposed
        return L2.subtract(beta);
    }

    @Override
    public DenseMatrix2 jacobian(DenseMatrix2 x) {

        DenseMatrix2 beta = (DenseMatrix2) this.data.getSecondaryMatrix();
        DenseMatrix2 logprediction = DenseMatrix2.diagonalOf(combine(x, beta));
        // Computes secondaryᵀ − diag(exp(secondary − xᵀ)) − secondary.
        DenseMatrix2 betaminusprediction = beta.transposed().subtract(logprediction).subtract(beta);

        return betaminusprediction;
    }

    @Override
    public LinkType getSource() {
        return LinkType.POISSON;
    }

    @Override
    public double transformInverse(double x) {
        return Math.log(x);
    }

    /**
     * transform and transformInverse undo each other: transform(0) = 1 and transformInverse(1) =
     * 0.
     */
    @Override
    public double transform(double x) {
        return Math.exp(x);
    }

}
