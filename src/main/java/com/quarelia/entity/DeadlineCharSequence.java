package com.quarelia.entity;

/**
 * Wraps the supplied sequence and throws a {@link DeadlineExceededException} at the appropriate point
 * if reading goes beyond the specified deadline.
 */
final class DeadlineCharSequence implements CharSequence {
    
    private final CharSequence delegate;
    private final long deadline;
    
    DeadlineCharSequence(CharSequence delegate, long deadline) {
        this.delegate = delegate;
        this.deadline = deadline;
    }
    
    @Override
    public char charAt(int index) {
        if (System.currentTimeMillis() > deadline) {
            throw new DeadlineExceededException();
        }
        return delegate.charAt(index);
    }
    
    @Override
    public int length() {
        return delegate.length();
    }
    
    @Override
    public CharSequence subSequence(int start, int end) {
        return new DeadlineCharSequence(delegate.subSequence(start, end), deadline);
    }
    
    @Override
    public String toString() {
        return delegate.toString();
    }

}
