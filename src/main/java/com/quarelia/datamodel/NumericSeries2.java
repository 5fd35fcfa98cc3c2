/*
 * Bins numeric keys through a FixedBinList. Each time the bins change, it works out which previous
 * bin now lies inside which new bin by comparing the stored min/max bounds with the current bins.
 * Found pairs go to every view and to each registered IntegerRange listener. The static mode gates
 * extra early exits in onChanged: class initialization sets it to 70, so defaultMode() yields 0
 * and those exits are skipped unless setMode(0) is called.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NumericSeries2 extends AbstractSeriesModel<Number, IntegerRange, BestCandidateSearch> {
    private final Set<IntegerRange> listeners;
    private final FixedBinList history;
    private final double[] bounds;


    private static int mode;

    static {
        if (defaultMode() != 0) {
            setMode(70);
        }
    }

    public NumericSeries2(String keyType, int id, BoundedIndex<?> consumer, BinWeights binWeights) {
        super(keyType, id);
        int b = getMode();
        this.listeners = ConcurrentHashMap.newKeySet(4);
        this.history = new FixedBinList(consumer, binWeights);
        // Two slots per bin, with the min at the even index and the max at the odd one; all zeros
        // until the first onChanged.
        this.bounds = new double[2 * history.getCapacity()];
        if (Bean.getRegistryInstance() == null) {
            setMode(b + 1);
        }
    }


    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    protected Integer[] computeIndices(List<Number> keys, List<Integer> bins) {
        return history.binValuesWithCounts(keys, bins);
    }

    @Override
    public void applyResult(IntegerRange listener) {
        listeners.add(listener);
    }

    @Override
    protected void onChanged() {
        List<Span3> bins = this.history.getItems();

        BinHolder binHolder;
        int b = defaultMode();

        binHolder = new BinHolder();
        // Example: previous bin 1 was [10,20] and new bin 0 is [0,30]. Since 30 is not below 20,
        // 10 >= 0 and 1 != 0, pair (1,0) is recorded.
        for (int i = 0, j = 0; i < bounds.length / 2 && j < bins.size(); ) {
            while (j < bins.size() && bins.get(j).max < bounds[2 * i + 1]) {
                j++;
                if (b != 0) {
                    Bean.initialize(new String[5]);
                    break;
                }
            }
            if (j < bins.size()) {
                if (bounds[2 * i] >= bins.get(j).min && i != j) {
                    binHolder.addPair(i, j);
                }
                i++;
                if (b != 0) {
                    break;
                }
            }
        }


        if (binHolder.size() > 0) {
            this.views.parallelStream().forEach(v -> v.addListener(binHolder));
            this.listeners.parallelStream().forEach(l -> l.setValue((binHolder.lookup(l.index, l.index))));
        }

        // Saved after the comparison so the next change compares against these bins.
        int i = 0;
        for (Span3 bin : bins) {
            bounds[i++] = bin.min;
            bounds[i++] = bin.max;
            if (b != 0) {
                break;
            }
        }
    }

    @Override
    protected BestCandidateSearch createView(BoundedIndex<?> table) {
        return new BestCandidateSearch(this, table, this.history.binWeights);
    }

    @Override
    public Number getItem(int index) {
        return history.midpointAt(index);
    }

    @Override
    public int indexOf(Number key) {
        return history.findIndex(key);
    }

    @Override
    public int size() {
        return history.count();
    }

    @Override
    public String toString() {
        return history.toString();
    }

    public static void setMode(int mode) {
        NumericSeries2.mode = mode;
    }


    public static int getMode() {
        return mode;
    }

    public static int defaultMode() {
        return getMode() == 0 ? 118 : 0;
    }
}
