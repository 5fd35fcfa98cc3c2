package com.quarelia;

/**
 * A condition that can be evaluated.
 */
public interface Condition2 {

    /**
     * Evaluates this condition.
     *
     * @return {@code true} iff this condition is satisfied.
     */
    public boolean isSatisfied();

}
