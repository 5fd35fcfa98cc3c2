package com.quarelia.datamodel;

public class Cursor3 {
    
    final ErrorSample lhs;
    final ErrorSample rhs;
    
    final long offset;

    private static int[] sharedFlags;

    static {
        if (getSharedFlags() != null) {
            setSharedFlags(new int[1]);
        }
    }
    
    public Cursor3(final ErrorSample lhs2, final ErrorSample rhs2, final long offset) {
        this.lhs = lhs2;
        this.offset = offset;
        this.rhs = rhs2;
    }
    
    public Cursor3(final RunningCovariance source, final ErrorSample rhs) {
        this(source.getMatrix(), rhs, source.getCount());
    }
    
    public ErrorSample fromLhs(final ErrorSample m_input) {
        return m_input.subtractColumnVector(lhs);
    }
    
    public ErrorSample divideByRhs(ErrorSample m_input) {
        m_input = (ErrorSample) m_input.divideByColumnVectorInPlace(rhs);
        return m_input;
    }
    
    public ErrorSample applyBoth(ErrorSample m_input) {
        m_input = m_input.subtractColumnVector(lhs);
        m_input = (ErrorSample) m_input.divideByColumnVectorInPlace(rhs);
        return m_input;
    }

    public static void setSharedFlags(int[] flags) {
        Cursor3.sharedFlags = flags;
    }

    public static int[] getSharedFlags() {
        return sharedFlags;
    }
    
}
