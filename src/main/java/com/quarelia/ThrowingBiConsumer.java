/*
 * A two-argument callback whose accept may throw the exception type E.
 */
package com.quarelia;

@FunctionalInterface
public interface ThrowingBiConsumer<FM, E extends Throwable> {
    /**
     * Lambdas may throw E here without wrapping it in an unchecked exception.
     */
    void accept(FM fm, String ms) throws E;
}
