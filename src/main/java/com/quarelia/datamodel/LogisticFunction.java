/*
 * Computes the logistic sigmoid e^x/(1+e^x), returning 1.0 when a large x makes the division NaN.
 */
package com.quarelia.datamodel;

class LogisticFunction implements DoubleFunction2 {

    @Override
    public double apply(double x) {
        double exp = Math.exp(x);
        double sigmoid = exp / (1.0 + exp);
        if (Double.isNaN(sigmoid)) return 1.0;

        return sigmoid;
    }

}
