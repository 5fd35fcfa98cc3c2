/*
 * Model that passes training points to a swappable root node, letting each point through only when
 * a seeded chance draw allows it. The constructor starts the root as a ConvergenceMonitor built
 * from the feed's statistics and a sampled random source. setStrategy later replaces that monitor
 * with a BranchSplitter, but only while the root is still a monitor.
 */
package com.quarelia.datamodel;

import com.quarelia.ModelEvent;

public class SampledTreeModel extends SeededNodeBase<AbstractModelAdapter> {

    public static final double LOG_SCALE = Math.log(10000);
    public static final double TOLERANCE = 0.01;
    public static final double MAX_STEP = 25;
    public static final double MIN_RATE = 0.0001;
    private final RandomChance decay;
    public final BinWeights strategy;

    public SampledTreeModel(TargetSampler feed, int seed){
        super(feed, seed);
        this.strategy = feed.getSamplerState();
        // createRandomSource reads config and random, which the super constructor has already set,
        // so it can be called here.
        this.root = new ConvergenceMonitor(this, feed.getStatistics(), createRandomSource());
        this.decay = new RandomChance(0.632, Long.valueOf(seed));
    }

    @Override
    public void trainOn(DataPoint target) {
        // A point for which nextChance() is false is dropped without reaching the root.
        if (decay.nextChance()) {
            root.applyEntry(target);
        }
    }

    private static final String message;

    static {
        // decodes the error message
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length > 1;
        if (chars.length == 0) message = new String(chars).intern(); else while (true) {
            if (!checkEnd) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 64;
                        break;
                    case 4:
                        key = 7;
                        break;
                    case 5:
                        key = 71;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (11 ^ key));
                index++;
                checkEnd = true;
                continue;
            }
            if (length <= index) {
                message = new String(chars).intern();
                break;
            }
            checkEnd = false;
        }
    }

    public void setStrategy(BranchSplitter newStrategy) {
        // The old monitor is reset before it is replaced; once the root is a BranchSplitter, any
        // further call throws IllegalStateException.
        if (root instanceof ConvergenceMonitor) {
            root.reset();
            root = newStrategy;
        } else {
            throw new IllegalStateException(message);
        }
    }


    public void addListener(TopTwoTracker<WeightedValue2> listener) {
        // The listener goes on the TargetSampler passed to the constructor, not on this model.
        config.setListener(listener);
    }


    public ConvergenceMonitor createStrategy(BranchSplitter strategy, DoubleVector mapping){
        // The new monitor gets its own random source and is returned without becoming the root.
        return new ConvergenceMonitor(this, strategy, mapping, createRandomSource());
    }

    @Override
    public Pipeline createRandomSource() {
        return config.sample(random);
    }
}
