/*
 * Extends the node tree with a fixed assortativity metric for subclasses, and adds a static helper
 * giving the score difference between two separate parts and the whole they form.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.ScoredHierarchyNode;

public class DeltaScorer<ADJACENCY_NODE extends ScoredHierarchyNode<ADJACENCY_NODE, COMMUNITY>, COMMUNITY extends IndexWeights>
        extends NodeTree<ADJACENCY_NODE, COMMUNITY> {

    /**
     * Sum of the scores of first and second minus the score of target.
     */
    public static double delta(IndexWeights target, IndexWeights first, IndexWeights second,
                               AssortativityCalculator metric) {
        // Positive when the two separate scores beat the combined one: scores 0.4 and 0.3 against
        // a target of 0.5 give a delta of 0.2.
        return first.score(metric) + second.score(metric) - target.score(metric);
    }

    public DeltaScorer(ADJACENCY_NODE node, AssortativityCalculator metric) {
        super(node);
        this.metric = metric;
    }

    protected final AssortativityCalculator metric;

}
