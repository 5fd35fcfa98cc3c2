package com.quarelia;

/**
 * The operator or function of a {@link FunctionCall3} of a query step. The first
 * commit names none of its values; the request's operator name selects one.
 */
public enum FunctionOperator {
}
