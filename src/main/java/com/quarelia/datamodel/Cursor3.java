package com.quarelia.datamodel;

public class Cursor3 {
    
    final DenseMatrix2 lhs;
    final DenseMatrix2 rhs;
    
    final long offset;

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
    }
    
    public Cursor3(final RunningCovariance source, final DenseMatrix2 rhs) {
        this(source.copyMatrix(), rhs, source.getIterations());
    }
    
    public DenseMatrix2 fromLhs(final DenseMatrix2 m_input) {
        return m_input.subtractColumnVector(lhs);
    }
    
    public DenseMatrix2 divideByRhs(DenseMatrix2 m_input) {
        m_input = (DenseMatrix2) m_input.divideByColumnVectorInPlace(rhs);
        return m_input;
    }
    
    public DenseMatrix2 applyBoth(DenseMatrix2 m_input) {
        m_input = m_input.subtractColumnVector(lhs);
        m_input = (DenseMatrix2) m_input.divideByColumnVectorInPlace(rhs);
        return m_input;
    }

    public static void setSharedFlags(int[] flags) {
        Cursor3.sharedFlags = flags;
    }

    public static int[] getSharedFlags() {
        return sharedFlags;
    }
    
}
