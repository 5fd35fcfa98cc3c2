package com.quarelia;

/**
 * The window operator or function of a {@link WindowColumn} of a query step. The first
 * commit names none of its values; the request's operator name selects one.
 */
public enum WindowFunction {
}
