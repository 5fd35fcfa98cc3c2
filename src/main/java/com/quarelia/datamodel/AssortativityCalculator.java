/*
 * Computes a weighted assortativity score for one group of nodes, where membership comes from
 * mapping the given labels through a Mapper. The edge list is requested from setSparse as three
 * parallel lists, then scanned in parallel. Two atomic accumulators collect the weight of edges
 * leaving the group and of edges that stay inside it.
 */
package com.quarelia.datamodel;

import com.quarelia.RuntimeState;

import com.google.common.util.concurrent.AtomicDouble;
import com.quarelia.bean.StateCheck;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.IntStream;

public class AssortativityCalculator extends ValueSourceHolder {
    private final Mapper<Integer> source;

    public AssortativityCalculator(int offset, int indicatorType, Mapper<Integer> source) {
        super(offset, indicatorType);
        this.source = source;
    }

    public double computeAssortativity(final Set<Integer> labels) {
        // Only mapped members count, so labels the mapper does not produce play no part in the
        // score.
        Set<Integer> members = new HashSet(this.source.map(labels));
        int state = RuntimeState.getState();
        
        ArrayList<Integer> targets = new ArrayList<>();
        ArrayList<Integer> sources = new ArrayList<>();
        ArrayList<Double> weights = new ArrayList<>();
        // setSparse receives empty lists and must fill them so that targets, sources and weights
        // share one index per edge.
        this.setSparse(targets, sources, weights);
        
        double linksKept = weights.stream().mapToDouble((edgeWeight) -> {
            return edgeWeight;
        }).sum();
        // Atomic accumulators are needed because the forEach below runs on several threads at
        // once.
        AtomicDouble numerator = new AtomicDouble(0.0D);
        AtomicDouble denominator = new AtomicDouble(0.0D);
        Throttle throttle = new Throttle();
        IntStream.range(0, weights.size()).boxed().parallel().forEach((e) -> {
            throttle.tick();
            if (members.contains(sources.get(e))) {
                if (members.contains(targets.get(e))) {
                    numerator.addAndGet(weights.get(e));
                }

                denominator.addAndGet(weights.get(e));
            }

        });
        // Example: total weight 10, inside weight 4, outgoing weight 5 gives 0.4 - 0.5 * 0.5 =
        // 0.15. With no edges every term is 0.0/0.0, so the result is NaN.
        double assortativity = numerator.get() / linksKept - (denominator.get() / linksKept) * (denominator.get() / linksKept);
        if (state == 0) {
            StateCheck.verify(new String[5]);
        }

        return assortativity;
    }

    public Mapper<Integer> getSource() {
        return this.source;
    }
}
