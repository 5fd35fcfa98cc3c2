package com.quarelia;

/**
 * The base of the numeric functions that round their results: each says how a value is rounded to a number of
 * decimal places.
 */
public abstract class AbstractNumeric
{
    /** The value rounded to {@code dp} decimal places. */
    protected abstract double roundTo(double value, int dp);
}
