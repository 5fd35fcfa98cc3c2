package com.quarelia.datamodel;

public class Cursor3 {
    
    final DenseMatrix2 lhs;
    final DenseMatrix2 rhs;
    
    final long offset;

    /** The number of samples the model was fitted on (offset), as {@link NoveltyScorer} reads it. */
    final long sampleCount;

    /** The principal direction (rhs) as a row: the basis that rows are projected on, and the reference of the scores. */
    final DenseMatrix2 basis;
    final DenseMatrix2 referenceVector;

    private static int[] sharedFlags;

    static {
        if (getSharedFlags() != null) {
            setSharedFlags(new int[1]);
        }
    }
    
    public Cursor3(final DenseMatrix2 lhs2, final DenseMatrix2 rhs2, final long offset) {
        this.lhs = lhs2;
        this.offset = offset;
        this.rhs = rhs2;
        this.sampleCount = offset;
        this.basis = rhs2.getRows() == 1 ? rhs2 : rhs2.transposed();
        this.referenceVector = basis;
    }
    
    public Cursor3(final RunningCovariance source, final DenseMatrix2 rhs) {
        this(source.copyMatrix(), rhs, source.getIterations());
    }
    
    public DenseMatrix2 fromLhs(final DenseMatrix2 m_input) {
        return m_input.subtractColumnVector(lhs);
    }
    
    public DenseMatrix2 divideByRhs(DenseMatrix2 m_input) {
        m_input = m_input.divideByColumnVectorInPlace(rhs);
        return m_input;
    }
    
    public DenseMatrix2 applyBoth(DenseMatrix2 m_input) {
        m_input = m_input.subtractColumnVector(lhs);
        m_input = m_input.divideByColumnVectorInPlace(rhs);
        return m_input;
    }

    /** The rows (one sample each) less the mean (lhs). */
    public DenseMatrix2 prepare(DenseMatrix2 rows) {
        return rows.subtractRowVector(lhs.getRows() == 1 ? lhs : lhs.transposed());
    }

    /** The projection of a row on the basis. */
    public DenseMatrix2 project(DenseMatrix2 row) {
        return row.mmul(basis.transposed());
    }

    /** The projections of the rows on the basis, one per row, as a column. */
    public DenseMatrix2 columnProjection(DenseMatrix2 rows) {
        return rows.mmul(basis.transposed());
    }

    public static void setSharedFlags(int[] flags) {
        Cursor3.sharedFlags = flags;
    }

    public static int[] getSharedFlags() {
        return sharedFlags;
    }
    
}
