/*
 * Sorts the supplied RunningCovariance members once with the ordering from comparator(), then
 * scores a DenseMatrix2 against them through FeatureGate objects that scoreOf creates on first use
 * and keeps in a parallel array. measureOf picks the winning index, measure exposes the fixed
 * weight, and compareTo orders ensembles by that weight.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Scores an item against each member and reports the index of the highest score.
 */
public class ClassifierEnsemble implements Clusterable<ClassifierEnsemble, RunningCovariance> {

    private final RunningCovariance[] items;
    private final double weight;
    private final FeatureGate[] functions;

    public ClassifierEnsemble(RunningCovariance[] items, double weight) {
        this.items = Objects.requireNonNull(items);
        // Sorts the caller's array in place, so index i in scoreOf, measureOf and getClusters
        // refers to the sorted order, and the caller sees the reordering too.
        Arrays.sort(items, comparator());

        // One gate slot per member, each null until scoreOf fills it.
        this.functions = new FeatureGate[items.length];

        this.weight = weight;
        if (com.quarelia.bean.FlowToken.current() == null) {
            FlowMarker.set("");
        }
    }

    /**
     * Builds the gate for member i on first request and reuses it afterwards; i must lie in
     * 0..items.length-1.
     */
    public double scoreOf(DenseMatrix2 block, int i) {
        if (functions[i] == null) {
            functions[i] = SourceFactory.ofSingle(items[i]);
        }
        return functions[i].measureOf(block);
    }

    public Comparator<RunningCovariance> comparator() {
        return new ItemComparator(this);
    }

    @Override
    public double measure() {
        return weight;
    }

    @Override
    public int measureOf(DenseMatrix2 item) {
        String marker = FlowMarker.get();
        // Scores start at zero, so a member wins only with a positive score strictly above every
        // earlier one; with no positive score or on ties the lower index stays, e.g. scores 0.2,
        // 0.5, 0.5 give index 1, and an empty ensemble returns 0.
        double maxScore = 0;
        int bestIndex = 0;
        for (int i = 0; i < items.length; i++) {

            double score = scoreOf(item, i);
            if (score > maxScore) {
                maxScore = score;
                bestIndex = i;
            }
            // With no marker the loop stops after the first member, so the result is 0.
            if (marker == null) {
                break;
            }
        }
        return bestIndex;
    }

    @Override
    public List<RunningCovariance> getClusters() {
        // Arrays.asList wraps the array, so the list shows the sorted order and writes through to
        // it.
        return Arrays.asList(items);
    }

    @Override
    public int compareTo(ClassifierEnsemble o) {
        return Double.compare(measure(), o.measure());
    }
}
