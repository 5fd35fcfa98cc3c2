/*
 * A polynomial function that also serves as a ContextSource. Its score is the distance between a
 * fixed span and the current value of an external counter. weight falls back to 1 when the lower
 * bound has no columns. getState builds a one-row pair from the last upper-bound value d: d
 * divided by that distance, then d itself.
 */
package com.quarelia.datamodel;

import java.util.List;

public class WeightedSeries extends PolynomialFunction implements ContextSource {

    private final long span;
    private final Counter anchor;

    public WeightedSeries(List<Double> coefficients, long span, Counter anchor) {
        super(coefficients);
        this.span = span;
        this.anchor = anchor;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public double weight(StandardisedBean variable) {
        if (getLowerBound().getColumns() == 0) {
            return 1;
        }

        return super.weight(variable);
    }

    @Override
    public int score(DenseMatrix2 data, BoundMode boundMode) {
        // Example: a span of 100 with the anchor at 40 gives 60; the long difference is truncated
        // to int.
        return (int) (span - anchor.get());
    }

    @Override
    public void reset() {
    }

    @Override
    public StandardisedBean getState() {
        int columns = getLowerBound().getColumns();
        // With no columns there is no last entry, so d defaults to 1.
        double d = columns > 0 ? getUpperBound().get(columns - 1, 0) : 1;
        DenseMatrix2 ab = new DenseMatrix2(1, 2);
        // When the anchor equals span, the divisor is zero and the double division yields infinity
        // or NaN.
        ab.put(0, 0, d / (span - anchor.get()));
        ab.put(0, 1, d);
        StandardisedBean result = new StandardisedBean<>(new VectorStatsResult(ab, null), this);
        if (com.quarelia.bean.Registry.getInstance() == null) {
            setCachedLabel("");
        }
        return result;
    }
}
