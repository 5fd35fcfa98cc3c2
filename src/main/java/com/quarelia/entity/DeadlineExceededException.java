package com.quarelia.entity;

/**
 * Thrown by {@link DeadlineCharSequence} when a character is read after its deadline has passed.
 */
public class DeadlineExceededException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DeadlineExceededException() {
        super();
    }
}
