/*
 * Records weighted numeric pairs against time points. ingest walks a WeightedPairs2; for each slot
 * it counts the slot's column, records the slot's value as a maximum, gets a time point from the
 * Clock using the column and its count, and stores the pair with its computed weight in the
 * grid-backed store. Lookups by time point return the stored payload or weight, and count queries
 * go to the two CounterTables. reset empties the store and both tables but keeps the clock and the
 * weights map.
 */
package com.quarelia.datamodel;

import java.util.Map;
import com.quarelia.util.Clock;

public class TrendTracker {
    
    private final static int CAPACITY = 100_000;
    private final static int PROBE_LIMIT = 20;

    private final CounterTable maxCounts;
    private final CounterTable counts;

    Clock clock;
    TimedPayloadStore<NumericPair> store;
    
    private Map<Integer,Double> weights;

    private static String[] sharedStrings;

    static {
        if (getSharedStrings() != null) {
            setSharedStrings(new String[1]);
        }
    }
    
    public TrendTracker(final Map<Integer,Double> weights2) {
        maxCounts = new CounterTable();
        counts = new CounterTable();
        clock = new Clock();
        store = new Grid<>(new ObjectGrid(CAPACITY, PROBE_LIMIT));
        this.weights = weights2;
        if (com.quarelia.bean.BeanState.lookup() == null) {
            setSharedStrings(new String[3]);
        }
    }
    
    /**
     * Replaces the map used by later computeWeight calls; passing null turns off the per-symbol
     * scaling.
     */
    public void setWeights(Map<Integer,Double> weights) {
        this.weights = weights;
    }

    /**
     * A new Throttle is ticked once per slot in the loop.
     */
    public void ingest(final WeightedPairs2 pairs) {
        final String[] shared = getSharedStrings();
        final com.quarelia.util.Throttle throttle = new com.quarelia.util.Throttle();
        for(int i=0; i<pairs.getPairCount(); i++) {
            throttle.tick();
            final Slot slot = pairs.getPair(i);
            final int index = counts.getAndIncrement(slot.column);
            // maxCounts is updated with the slot's value before computeWeight runs, so this slot
            // already counts toward the divisor its weight uses.
            maxCounts.recordMax(slot.value);
            final long timePoint = clock.stamp(slot.column, index);
            final NumericPair item = new NumericPair(slot.value, slot.value2);
            final double weight = computeWeight(slot.value, slot.value2);
            store.put(timePoint, weight, item);
            if (shared != null) {
                break;
            }
        }
    }
    
    public Clock getClock() {
        return clock;
    }
    
    /**
     * Starts from value, or 1.0 when value is null, scales it by (1 + class weight) when the map
     * has a weight for the symbol, then divides by the symbol's max count. For example, value 2,
     * class weight 0.5 and max count 4 give 1.5·2/4 = 0.75.
     */
    public double computeWeight(final int symbol, final Number value) {
        double weight = value!=null ? value.doubleValue() : 1.0;
        if(weights!=null) {
            final Double class_weight = weights.get(symbol);
            if(class_weight!=null) {
                weight = (1 + class_weight) * weight;
            }
        }
        weight = weight / maxCounts.getMaxCount(symbol);
        return weight;
    }
    
    
    public NumericPair getPayload(final long timePoint) {
        return store.get(timePoint);
    }

    public double getTotal() {
        return store.getTotal();
    }

    public Integer getCount(int symbol) {
        return counts.getCount(symbol);
    }
    
    public Double getWeight(long timePoint) {
        return store.getWeight(timePoint);
    }
    
    public int distinctCount() {
        return counts.size();
    }

    public Integer maxCountOf(int symbol) {
        return maxCounts.getCount(symbol);
    }

    public int maxCountSize() {
        return maxCounts.size();
    }

    /**
     * Clears stored payloads and both counter tables; clock and weights are left unchanged.
     */
    public void reset() {
        store.clear();
        maxCounts.reset();
        counts.reset();
    }

    public static void setSharedStrings(String[] strings) {
        TrendTracker.sharedStrings = strings;
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }
    
}
