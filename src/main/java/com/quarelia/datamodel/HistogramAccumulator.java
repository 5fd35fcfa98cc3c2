/*
 * Counts recorded values over time in two stores, the value in one and its negation in the other,
 * and streams both back with the second store's keys negated. Both stores are updated through
 * increment, whose count rule restarts at 1 unless the stored value lies within the store's
 * average of the new one.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

public class HistogramAccumulator {

    private final TimedPayloadStore<Long> positiveCounts;
    private final TimedPayloadStore<Long> negativeCounts;
    private static int[] sharedState;

    static {
        // Class initialization installs a one-slot array; the constructor replaces it with a
        // three-slot array whenever no registry instance exists.
        if (getSharedState() == null) {
            setSharedState(new int[1]);
        }
    }

    public HistogramAccumulator(final int blocksPerLevel, final int levelCount) {
        final int[] probe = getSharedState();
        this.positiveCounts = new Grid<>(new LongGrid(this, blocksPerLevel, levelCount));
        this.negativeCounts = new Grid<>(new LongGrid(this, blocksPerLevel, levelCount));
        if (Bean.getRegistryInstance() == null) {
            setSharedState(new int[3]);
        }
    }

    public void record(final long recordTime, final double value) {
        this.increment(this.positiveCounts, recordTime, value);
        this.increment(this.negativeCounts, recordTime, -value);
    }

    public void increment(final TimedPayloadStore<Long> existing, final long recordTime, final Double value) {
        // Example: prior 2.0, value 2.5 and average 1.0 give a distance of 0.5, so a count of 4
        // becomes 5; a null prior or a null count yields 1.
        BiFunction<Double, Long, Long> collapser = (prior, count) -> {
            final boolean atResolution = (prior == null) ? false : (Math.abs(prior - value) <= existing.getAverage());
            return (count == null || !atResolution) ? 1L : (count + 1L);
        };
        if (!existing.tryMerge(recordTime, value, collapser)) {
            existing.tryUpdate(recordTime, collapser);
        }
    }

    public Stream<Stream<com.quarelia.util.PairEntry<Double, Long>>> getBuckets() {
        final Function<Stream<com.quarelia.util.PairEntry<Double, Long>>, Stream<com.quarelia.util.PairEntry<Double, Long>>> mirror = (stream) -> {
            return stream.map((source) -> {
                if (source == null) return null;
                if (source.firstKey() == null) return source;
                // A negative-store key of 3.0, produced by recording -3.0, comes back as -3.0 with
                // its count unchanged.
                return new com.quarelia.util.Pair3<>(-source.firstKey(), source.secondKey());
            });
        };

        return Stream.concat((Stream) this.positiveCounts.streamEntries(), (Stream) this.negativeCounts.streamEntries().map(mirror));
    }

    public static void setSharedState(int[] sharedState) {
        HistogramAccumulator.sharedState = sharedState;
    }

    public static int[] getSharedState() {
        return sharedState;
    }
}
