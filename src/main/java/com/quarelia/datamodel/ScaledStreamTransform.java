/*
 * Applies Streams2.holtSmooth with fixed lower, upper and step values to a stream of doubles;
 * transform returns the smoothed stream.
 */
package com.quarelia.datamodel;

import java.util.stream.DoubleStream;

import com.quarelia.util.Streams2;

public class ScaledStreamTransform implements DoubleStreamTransform {

    private final double lower, step, upper;
    
    /**
     * Step defaults to 0.0.
     */
    public ScaledStreamTransform(double lower, double upper) {
        this(lower, upper, 0.0);
    }
    
    public ScaledStreamTransform(double lower, double upper, double step) {
        this.lower = lower;
        this.upper = upper;
        this.step = step;
    }
    
    @Override
    public DoubleStream transform(DoubleStream in) {
        return Streams2.holtSmooth(lower, upper, step, in);
    }

    @Override
    public double reduce3(DoubleStream in) {
        // The reducer keeps its right operand, yielding the last smoothed element; getAsDouble
        // throws if the stream is empty.
        return Streams2.holtSmooth(lower, upper, step, in).reduce((a,b) -> b).getAsDouble();
    }
}
