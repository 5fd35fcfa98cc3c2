/*
 * Base for trainable models that share a TargetSampler feed, a seeded random generator and a root
 * node that answers predictions; subclasses decide how training reaches the root.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.IndexUtils;

public abstract class SeededNodeBase<NODE_TYPE extends ValueProvider> implements Trainable {

    static {
        if (computeLimit() == 0) {
            setInitState(68);
        }
    }

    protected final java.util.Random random;
    protected final TargetSampler config;
    protected NODE_TYPE root;
    private static int initState;

    public SeededNodeBase(TargetSampler feed, int seed) {
        this.config = feed;
        // The generator is seeded from the hashed seed, and createRandomSource draws its samples
        // from it.
        this.random = new java.util.Random(IndexUtils.hashInt(seed));
    }

    @Override
    abstract public void trainOn(DataPoint target);

    @Override
    public Distribution predict(DataPoint target) {
        // root is set only by subclasses; calling predict before that throws NullPointerException.
        return root.build(target);
    }

    public int getSize() {
        return config.size();
    }
    public Pipeline createRandomSource() {
        return config.sample(random);
    }

    public void reset(){
        if (root != null){
            root.setFlag("", false);
        }
    }

    public static void setInitState(int initState) {
        SeededNodeBase.initState = initState;
    }

    public static int getInitState() {
        return initState;
    }

    public static int computeLimit() {
        // Returns 10 while initState is still 0, and 0 once a nonzero state is set.
        return (getInitState() == 0) ? 10 : 0;
    }
}
