/*
 * Holds two variable matrices and, depending on the mode, a bounds state for each that is used to
 * rescale it. refresh creates or updates the state for each matrix the mode selects, then
 * overwrites that matrix with the scaling from getLowerValue or getUpperValue. restore writes back
 * the values from getLowerValueCopy and getUpperValueCopy, and toPair restores before pairing. The
 * metric methods form cross-products of the matrices as they stand, so their results depend on
 * whether refresh or restore ran last.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import java.util.List;

public abstract class Projection<MATRIX extends VariableList> implements MatrixProvider<MATRIX>, MetricProvider, ReportFactory, MatrixProvider2<MATRIX> {
    protected final Mode mode;
    protected final MATRIX primary;
    protected final MATRIX secondary;
    /**
     * Created lazily by refresh; null until the mode first selects the primary matrix.
     */
    protected Bounds2 primaryState;
    protected Bounds2 secondaryState;
    private static String[] strings;

    public Projection(MATRIX secondary2, MATRIX primary2, Mode mode2) {
        this.mode = mode2;
        String[] stringsVar = getStrings();
        this.primary = primary2;
        this.secondary = secondary2;
        if (stringsVar != null) {
            Bean.setStrings(new String[2]);
        }
    }

    @Override
    public DenseMatrix2 getLowerValue() {
        // When the mode is NONE or skips the primary matrix, the result is an identity sized by
        // the row count, so no scaling is applied.
        return (isValid() && this.mode.usesPrimary()) ? sumValues(this.primaryState, this.primary.getVariables()) : DenseMatrix2.identity(this.primary.getRows());
    }

    @Override
    public DenseMatrix2 getUpperValue() {
        return (isValid() && this.mode.usesSecondary()) ? sumValues(this.secondaryState, this.secondary.getVariables()) : DenseMatrix2.identity(this.secondary.getRows());
    }

    /**
     * Returns null when there is no state. Each non-constant limit gets 1.0 at its row in column
     * 0. The diagonal of that result then goes to MatrixOps.reciprocalDiagonal, so those rows come
     * out as 1.0 if that step inverts each value.
     */
    public static DenseMatrix2 sumValues(AbstractLearner abstractLearner, List<Limit> list) {
        if (abstractLearner == null) {
            return null;
        }
        final DenseMatrix2 replaceZeros = abstractLearner.replaceZeros(1.0d);
        list.stream().filter(limit -> !limit.isConstant()).forEach(limit2 -> {
            replaceZeros.put(limit2.getPosition(), 0, 1.0d);
        });
        return MatrixOps.reciprocalDiagonal(DenseMatrix2.diagonalOf(replaceZeros));
    }

    protected void refresh() {
        String[] stringsVar = getStrings();
        if (this.mode.usesPrimary()) {
            if (this.primaryState == null) {
                this.primaryState = new Bounds2(this.primary);
                if (stringsVar != null) {
                    // setSize gets the row surplus: with 10 rows and size 7 it calls setSize(3),
                    // and with 7 rows or fewer the call is skipped.
                    int rows = this.primary.getRows() - this.primaryState.getSize();
                    if (rows > 0) {
                        this.primaryState.setSize(rows);
                    }
                    this.primaryState.setInput(this.primary);
                }
            } else {
                int rows = this.primary.getRows() - this.primaryState.getSize();
                if (rows > 0) {
                    this.primaryState.setSize(rows);
                }
                this.primaryState.setInput(this.primary);
            }
            // The state is updated first so that getLowerValue works on the current input, and
            // then the matrix is replaced by its scaling.
            this.primary.setFrom(getLowerValue());
        }
        if (this.mode.usesSecondary()) {
            if (this.secondaryState == null) {
                this.secondaryState = new Bounds2(this.secondary);
                if (stringsVar != null) {
                    this.secondaryState.setInput(this.secondary);
                }
            } else {
                this.secondaryState.setInput(this.secondary);
            }
            // As with the primary matrix, the state is updated before getUpperValue overwrites the
            // secondary matrix.
            this.secondary.setFrom(getUpperValue());
        }
    }

    protected void restore() {
        // A matrix with no columns is left unchanged.
        if (this.mode.usesPrimary() && this.primary.getColumns() > 0) {
            this.primary.setFrom(getLowerValueCopy());
        }
        if (this.mode.usesSecondary() && this.secondary.getColumns() > 0) {
            this.secondary.setFrom(getUpperValueCopy());
        }
    }

    @Override
    public boolean isValid() {
        return this.mode != Mode.NONE;
    }

    @Override
    public MATRIX getSecondaryMatrix() {
        return this.primary;
    }

    @Override
    public MATRIX getPrimaryMatrix() {
        return this.secondary;
    }

    @Override
    public RunningCovariance getMinimum() {
        return this.primaryState;
    }

    @Override
    public RunningCovariance getMaximum() {
        return this.secondaryState;
    }

    public BasePair<MATRIX> toPair() {
        // Restores first so the pair holds the restored values, with the secondary matrix first.
        restore();
        return new BasePair<>(this.secondary, this.primary);
    }

    @Override
    public Mode getType() {
        return this.mode;
    }

    @Override
    public Limit getCategory() {
        return this.secondary.getVariables().get(0);
    }

    @Override
    public List<Limit> getCategories() {
        return this.primary.getVariables();
    }

    @Override
    public long getSize() {
        return this.secondary.getColumns();
    }

    @Override
    public DenseMatrix2 partialRmse() {
        return this.primary.transposed().matrixMultiply(this.primary);
    }

    @Override
    public DenseMatrix2 rootMeanSquareError() {
        return this.primary.transposed().matrixMultiply(this.secondary);
    }

    @Override
    public DenseMatrix2 meanAbsoluteError() {
        return this.secondary.transposed().matrixMultiply(this.secondary);
    }

    @Override
    public DenseMatrix2 standardisedError() {
        // Multiplying by a column of ones sums each row of the transposed matrix.
        return this.primary.transposed().matrixMultiply(DenseMatrix2.filled(this.primary.getColumns(), 1, 1.0d));
    }

    @Override
    public DenseMatrix2 bias() {
        // A 1x1 matrix holding the column count as a double.
        return DenseMatrix2.filled(1, 1, (double) this.primary.getColumns());
    }

    @Override
    public DenseMatrix2 variance() {
        String[] stringsVar = getStrings();
        // Row sums of the transposed secondary matrix, built in the same way as standardisedError.
        DenseMatrix2 denseMatrix2 = this.secondary.transposed().matrixMultiply(DenseMatrix2.filled(this.secondary.getColumns(), 1, 1.0d));
        if (Bean.getRegistryInstance() == null) {
            setStrings(new String[4]);
        }
        return denseMatrix2;
    }

    public static void setStrings(String[] strArr) {
        strings = strArr;
    }

    public static String[] getStrings() {
        return strings;
    }

    static {
        if (getStrings() != null) {
            setStrings(new String[4]);
        }
    }
}
