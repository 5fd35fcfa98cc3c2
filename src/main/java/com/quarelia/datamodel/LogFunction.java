/*
 * Maps each value to its natural logarithm with Math.log, which gives negative infinity for zero
 * and NaN for negative input.
 */
package com.quarelia.datamodel;

class LogFunction implements DoubleFunction2 {

    final TopicModel inner;
    
    LogFunction(TopicModel term) {
        final TopicModel inner = term;
        this.inner = inner;
    }

    @Override
    public double apply(double x) {
        return Math.log(x);
    }

}
