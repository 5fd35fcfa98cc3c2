/*
 * Keeps a list of trees made through the subclass hook createTree, all sharing one TargetSampler.
 * Raw rows pass through the sampler before reaching the trees: sampleBatch for training and
 * drawAll for scoring. Training gives each item to every tree, and scoring adds every tree's
 * prediction onto a snapshot distribution and normalizes it. summarize turns a score into the
 * winning item, its weight and, on request, the per-class values.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextException;
import com.quarelia.util.NameGenerator;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

@SuppressWarnings("unchecked")
public abstract class AbstractForest<TREE extends SeededNodeBase> {
    protected final TargetSampler config;
    protected final List<TREE> trees = new ArrayList<>();

    public AbstractForest(List<FormattedColumn> features, FormattedColumn target, int treeCount, int itemCount, int maxDepth, int minLeaf, boolean addedFeature, FormatSettings context) {
        this(new TargetSampler(features, target, maxDepth, minLeaf, true, addedFeature, context), treeCount);
    }

    public AbstractForest(TargetSampler config, int treeCount) {
        this.config = config;
        addTrees(treeCount);
    }

    /**
     * New tree numbers continue from the current size, so adding 3 trees to a forest of 200
     * creates numbers 200, 201 and 202.
     */
    protected void addTrees(int treeCount) {
        int start = trees.size();
        IntStream.range(start, start + treeCount).forEach((k) -> trees.add(createTree(k)));
    }

    protected abstract TREE createTree(int number);

    public void train(@SuppressWarnings("rawtypes") List<? extends List> propertyForm) throws ContextException {
        train(config.sampleBatch(propertyForm));
    }

    public void train(ItemGroup observations) throws ContextException {
        // Items are handled one after another, but for each item the trees train in parallel, so
        // trainOn runs on several trees at once.
        observations.forEachItem((obs) -> trees.parallelStream().forEach((tree) -> tree.trainOn(obs)));
    }

    public Distribution score(@SuppressWarnings("rawtypes") List items) {
        return score(config.drawAll(items));
    }

    public Distribution score(DataPoint observation) {
        // Each tree's prediction is added in place from a parallel stream, and normalize runs only
        // after every tree has contributed.
        Distribution outcome = config.snapshot();
        trees.parallelStream()
            .map((tree) -> tree.predict(observation))
            .forEach((sub) -> outcome.addInPlace(sub));
        outcome.normalize();
        return outcome;
    }

    public List summarize(@SuppressWarnings("rawtypes") List items, boolean showAll) {
        List res = new ArrayList();
        Distribution dist = score(items);
        // The result list holds the argmax item, then its weight, then, when showAll is set, the
        // values in index order.
        int key1 = SeededNodeBase.computeLimit();
        int win = dist.argMax();
        res.add(config.getItem(win));
        res.add(dist.get(win));
        if (showAll) {
            double[] values = dist.copyValues();
            int length1 = values.length;
            // With a non-zero limit the loop appends every value and returns from inside. The
            // registry call after the loop runs only when the limit is zero and there is at least
            // one value.
            int n = 0;
            // a zero limit stops after the first value
            do {
                if (n >= length1) {
                    return res;
                }
                res.add(values[n]);
                n++;
            } while (key1 != 0);
            Bean.setRegistryInstance(new String[1]);
        }
        return res;
    }

    public FieldMeta createQuery(List<String> headers, String expression) {
        // The field takes the target column's data type and a name built from expression, made
        // unique against headers.
        return new FieldMeta(NameGenerator.uniqueName(expression, headers, true), config.target.getDataType(), ExtendedMetaUtils.nullItem());
    }

    public List getSummaries() {
        return config.getItems();
    }

    public void reset() {
        trees.stream().forEach((tree) -> tree.reset());
    }

    public List<List> getSamples() {
        return config.getGroups();
    }
}
