/*
 * Base for a fit against a list of doubles. The lower bound is the index vector, the upper bound
 * is the values scaled by the inverse of their variance, and evaluate wraps the subclass's apply
 * result in a 1x1 matrix. getCentre gives zeros sized by getCount, and weight scores a bean
 * through its standardised form. Subclasses combine both bounds to build their error terms.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.List;
import java.util.stream.IntStream;

public abstract class AbstractDoubleSeries implements Countable, MetricCalculator, TypedDataSource, Scorer {

    private static Bean[] beans;

    static {
        if (getBeans() == null) {
            setBeans(new Bean[1]);
        }
    }

    public AbstractDoubleSeries(List<Double> values) {
        this.values = values;
    }

    @Override
    public DenseMatrix2 getLowerBound() {
        // Entry i holds the index i itself, so three values give 0, 1, 2, whatever the values are.
        Double[] lowerBoundArray = IntStream.range(0, values.size()).boxed().map(i -> new Double(i.intValue())).toArray(Double[]::new);
        DenseMatrix2 lowerBoundMatrix = new DenseMatrix2(lowerBoundArray);
        return lowerBoundMatrix.transposed();
    }

    @Override
    public DenseMatrix2 getUpperBound() {
        double inverseSum = inverseSum();
        // Every value is multiplied by the same factor: with a variance of 4 the values 2 and 6
        // become 0.5 and 1.5.
        Double[] upperBoundArray = values.stream().map(j -> j * inverseSum).toArray(Double[]::new);
        DenseMatrix2 upperBoundMatrix = new DenseMatrix2(upperBoundArray).transposed();
        if (Bean.getInstances() == null) {
            setBeans(new Bean[2]);
        }
        return upperBoundMatrix;
    }

    /** The series' fit error at the parameters ({@link #apply}) as a one-value vector. */
    @Override
    public DenseMatrix2 evaluate(DenseMatrix2 parameters) {
        return DenseMatrix2.filled(1, 1, apply(parameters));
    }

    @Override
    public DenseMatrix2 getCentre() {
        // The zero starting point has getCount entries, one per fitted parameter.
        return DenseMatrix2.filled(1, getCount(), 0.0);
    }

    @Override
    public double weight(StandardisedBean a) {
        return getScoreFor(a.getStandardisedByName());
    }

    protected double inverseSum() {
        Bean[] currentBeans = getBeans();
        RunningStatistics running = new RunningStatistics();
        values.stream().forEach(value -> running.add(value));
        double variance = running.getVariance();
        // A zero variance, as when every value is equal, falls back to a factor of 1 so nothing is
        // divided by zero.
        double result = variance != 0.0 ? 1 / variance : 1;
        if (currentBeans == null) {
            Bean.setNames(new String[1]);
        }
        return result;
    }

    public static void setBeans(Bean[] beans) {
        AbstractDoubleSeries.beans = beans;
    }

    public static Bean[] getBeans() {
        return beans;
    }

    private final List<Double> values;

}
