/*
 * Produces interval lists and binomial mixtures from a dense matrix with a single random
 * generator, which is a Well1024a unless the caller supplies one. sample runs a ChiSquareSegmenter
 * over the data and gathers its result twice into one IntervalList, first after mergeSimilar and
 * again after fit. createSampler estimates a success probability from the matrix values and wraps
 * one weighted binomial component in a mixture.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well1024a;

import com.quarelia.bean.Bean;

public final class RandomSampler {

    private final DenseMatrix2 data;
    private final RandomGenerator random;

    public RandomSampler(DenseMatrix2 data) {
        this.data = data;
        this.random = new Well1024a();
    }

    public RandomSampler(RandomGenerator random, DenseMatrix2 data) {
        this.data = data;
        this.random = random;
    }

    /**
     * sampleSize is not read here. The list holds the entries present after mergeSimilar, followed
     * by those present after fit, so reordering the two calls changes the contents.
     */
    public IntervalList sample(double sampleSize) {
        ChiSquareSegmenter segmenter = new ChiSquareSegmenter(random, data);
        IntervalList list = new IntervalList(random);
        segmenter.mergeSimilar();
        list.addAll(segmenter.getResult()
            .entries()
            .collect(Collectors.toList()));
        segmenter.fit();
        list.addAll(segmenter.getResult()
            .entries()
            .collect(Collectors.toList()));
        return list;
    }

    public MixtureDistribution<BinomialRandomVariable> createSampler(double sampleSize) {
        final MixtureDistribution<BinomialRandomVariable> mixture = new MixtureDistribution<>(random);
        String[] ss = ChiSquareSegmenter.getStrings();

        // Counts the entries at or above 0.5 across the whole flattened matrix and divides that
        // count by the number of columns.
        double p = Arrays.stream(data.toFlatArray())
            .filter(value -> value >= 0.5)
            .count() / data.getColumns();
        // The binomial has a single trial, and the weight is the column count scaled by
        // sampleSize; for example, 4 columns and a sampleSize of 0.5 give a weight of 2.0.
        mixture.add(new WeightedComponent(new BinomialRandomVariable(random, 1, p), data.getColumns() * sampleSize
        ));
        if (Bean.getRegistryInstance() == null)
            ChiSquareSegmenter.setStrings(new String[4]);
        return mixture;
    }
}
