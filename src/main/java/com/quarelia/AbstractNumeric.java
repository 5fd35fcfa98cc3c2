package com.quarelia;

/**
 * The base of the numeric functions that round their results: each says how a value is rounded to a number of
 * decimal places. The plugin registry registers the base itself, which rounds halves away from zero.
 */
public class AbstractNumeric
{
    /** The value rounded to {@code dp} decimal places. */
    protected double roundTo(double value, int dp)
    {
        double scale = Math.pow(10, dp);
        return Math.signum(value) * Math.round(Math.abs(value) * scale) / scale;
    }
}
