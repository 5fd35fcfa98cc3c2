package com.quarelia;

/**
 * Marks a formula function that only the engine itself uses: a function spec that is
 * internal-only must bind to one, and such a function may leave its result type open
 * (ExpressionNode's checks).
 */
public interface InternalFunction {
}
