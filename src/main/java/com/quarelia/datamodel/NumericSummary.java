/*
 * Computes numeric statistics on top of the bucketed store base class. openTarget turns each
 * requested IndexType into a filter object, and getSize, getMedian and getMode fetch that object
 * back through getTarget and read its result. These getters return null when getTarget yields no
 * object for their type.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class NumericSummary extends AbstractBucketedStore<Number, NumericValue, DoubleRecordReader, NumberSeries, DoubleFilter> {
    
    private final static int DEFAULT_CAPACITY = 100000;
    
    /**
     * A new mutable set is built on each call, so a caller can change it without affecting other
     * callers.
     */
    public static Set<IndexType> defaultStatistics() {
        Set<IndexType> indexes = new HashSet<>();
        indexes.add(IndexType.UNIQUE_VALUES_COUNT);
        indexes.add(IndexType.MEDIAN);
        indexes.add(IndexType.MODE);
        return indexes;
    }
    
    public NumericSummary(final Collection<IndexType> indexes, final TaskQueue taskGroupOrNull) {
        super(indexes, DEFAULT_CAPACITY, taskGroupOrNull);
    }
    
    @Override
    public NumberSeries createCache() {
        return new NumberSeries();
    }

    @Override
    protected DoubleRecordReader createBucket(final TaskQueue taskGroupOrNull) throws IOException {
        return new DoubleRecordReader(taskGroupOrNull);
    }

    @Override
    protected DoubleFilter openTarget(final long start, IndexType indexType) {
        // Only BisectionSearch receives the start offset; any other IndexType gets null.
        if (indexType == IndexType.UNIQUE_VALUES_COUNT)
            return new ChangeCounter2();
        else if (indexType == IndexType.MEDIAN)
            return new BisectionSearch(start);
        else if (indexType == IndexType.MODE)
            return new PeakValueTracker();
        else
            return null;
    }

    @Override
    public String getLabel() throws IOException {
        // Always null: this summary supplies no label.
        return null;
    }

    @Override
    public Long getSize() throws IOException {
        // The cast depends on openTarget mapping UNIQUE_VALUES_COUNT to ChangeCounter2, so the two
        // must change together.
        final ChangeCounter2 t = (ChangeCounter2) getTarget(IndexType.UNIQUE_VALUES_COUNT);
        if (t == null)
            return null;
        else
            return t.getCount();
    }

    public Double getMedian() throws IOException {
        final BisectionSearch t = (BisectionSearch) this.getTarget(IndexType.MEDIAN);
        if (t == null)
            return null;
        else
            return t.getResult();
    }
    
    public Double getMode() throws IOException {
        final PeakValueTracker t = (PeakValueTracker) getTarget(IndexType.MODE);
        if (t == null)
            return null;
        else
            return t.getBestValue();
    }
    
}
