package com.quarelia.datamodel;

/**
 * Stream-friendly computation of variance.
 * Calculation is done as (sum of squares) / (2 * count).
 */
public class VarianceAccumulator {
    private double sumSquares = 0;
    private long count = 0;

    public synchronized void add(double v){
        count += 1;
        sumSquares += v*v;
    }

    public double getVariance(){
        return sumSquares / (count * 2.0);
    }

    @Override
    public String toString(){
        return "" + getVariance();
    }
}
