/*
 * Weighted pool that tracks the largest weight and, in activeCount, how many entries share it; by
 * default it scores each index by how far its weight lies below that maximum. recount rebuilds
 * both values with a full scan, while setWeight and updateActiveCount only raise them one value at
 * a time.
 */
package com.quarelia.datamodel;

import java.util.Random;
import java.util.function.Function;

/**
 * WeightedPool that tracks the maximum weight and how many items share it.
 *
 */
public class MaxCountSampler<E> extends WeightedPool<E> {

    private final Function<Integer, Double> valueFunction;
    protected double max;

    public MaxCountSampler(Long randomSeed) {
        super(randomSeed == null ? new Random() : new Random(randomSeed));
        // With max 5 and weight 2 the score is 3, and an entry at the maximum scores 0; the lambda
        // reads the field max at each call, so it follows later changes.
        valueFunction = (idx) -> max - weights.get(idx);
    }

    public MaxCountSampler(Long randomSeed, Function<Integer, Double> valueFunction) {
        super(randomSeed == null ? new Random() : new Random(randomSeed));
        this.valueFunction = valueFunction;
    }

    @Override
    protected void recount() {
        // Because the scan starts at 0, weights [3, 7, 7] give max 7 and count 2, while
        // all-negative weights leave max 0 and count 0.
        double max = 0;
        int count = 0;

        for (int i = 0; i < weights.size(); i++) {
            double value = weights.get(i);
            int comparison = Double.compare(max, value);
            if (comparison < 0) {
                max = value;
                count = 1;
            } else if (comparison == 0) {
                count++;
            }
        }

        this.max = max;
        this.activeCount = count;
    }

    public double getMax() {
        return max;
    }

    @Override
    protected void updateActiveCount(int idx) {
        updateMax(weights.get(idx));
    }

    @Override
    public Double setWeight(int index, double weight) {
        // updateMax runs before the weight is stored and can only raise max, so lowering an
        // entry's weight leaves max and activeCount unchanged until the next recount.
        updateMax(weight);
        return weights.set(index, weight);
    }

    private void updateMax(double value) {
        // Double.compare orders NaN above every value and -0.0 below 0.0, unlike the == and <
        // operators.
        int comparison = Double.compare(this.max, value);
        if (comparison == 0) activeCount++;
        if (comparison < 0) {
            this.max = value;
            activeCount = 1;
        }
    }

    @Override
    public double weightOf(int index) {
        return valueFunction.apply(index);
    }
}
