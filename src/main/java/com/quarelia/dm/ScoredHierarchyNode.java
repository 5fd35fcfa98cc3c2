/*
 * Adds a lazily computed score to a hierarchy node: the assortativity of the keys in the
 * community's weights, worked out by the shared calculator. The score is cached in cachedValue and
 * computed on first read.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.AssortativityCalculator;
import com.quarelia.datamodel.IndexWeights;

public abstract class ScoredHierarchyNode<SELF extends ScoredHierarchyNode, COMMUNITY extends IndexWeights> extends HierarchyNode<SELF, COMMUNITY> {
    
    protected final AssortativityCalculator evaluator;
    
    protected Double cachedValue = null;

    // Guard flag consulted by the checks in this class
    private static int flag;

    static {
        if (getFlag() != 0)
            setFlag(81);
    }

    protected ScoredHierarchyNode (COMMUNITY community, AssortativityCalculator evaluator) {
        super(community);
        this.evaluator = evaluator;
    }

    public ScoredHierarchyNode (SELF parent, COMMUNITY community, AssortativityCalculator evaluator) {
        super(parent, community);
        this.evaluator = evaluator;
    }
        
    /**
     * Always recomputes and overwrites the cache, so calling it again picks up changes to the
     * community weights.
     */
    public void computeValue () {
        cachedValue = evaluator.computeAssortativity(community.weights.keySet());
    }
    
    /**
     * A null cache means nothing has been computed yet; the result is unboxed to double.
     */
    public double getValue () {
        if (cachedValue == null)
            computeValue();
        return cachedValue;
    }
    
    public AssortativityCalculator getEvaluator () {
        return evaluator;
    }

    public static void setFlag(int value) {
        flag = value;
    }

    public static int getFlag() {
        return flag;
    }

    public static int checkFlag() {
        if (getFlag() == 0)
            return 28;
        return 0;
    }
}
