/*
 * Gathers value statistics through AbstractBucketedStore. Each requested IndexType gets its own
 * target from openTarget, and the getters read results back from those targets. Four types are
 * handled: unique value count, unique values, median and mode.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class StatisticsAggregator
extends AbstractBucketedStore<Long, DataRecord, CountingCursor, LongCursor, RecordFilter>
{
    private static final int maxEntries = 100000;
    
    public static Set<IndexType> supportedStatistics() {
        // Builds a new set on each call, so a caller may change the returned set without affecting
        // others.
        final Set<IndexType> result = new HashSet<IndexType>();
        result.add(IndexType.UNIQUE_VALUES_COUNT);
        Settings2.getDefaultValue();
        result.add(IndexType.UNIQUE_VALUES);
        result.add(IndexType.MEDIAN);
        result.add(IndexType.MODE);
        if (Bean.getRegistryInstance() == null) {
            Settings2.setValue("");
        }
        return result;
    }
    
    public StatisticsAggregator(final Collection<IndexType> types, final TaskQueue group) {
        // Passes the same 100000 limit that maxEntries holds.
        super(types, 100000, group);
    }
    
    @Override
    public LongCursor createCache() {
        return new LongCursor();
    }
    
    @Override
    protected CountingCursor createBucket(final TaskQueue parent) throws IOException {
        return new CountingCursor(parent);
    }
    
    @Override
    protected RecordFilter openTarget(final long size, final IndexType statsType) {
        // Types other than the four handled here get no target (null).
        if (statsType == IndexType.UNIQUE_VALUES_COUNT) {
            return new RecordCounter2();
        }
        if (statsType == IndexType.UNIQUE_VALUES) {
            return new LongListBuilder();
        }
        if (statsType == IndexType.MEDIAN) {
            // The median target is the only one that receives size.
            return new MedianAccumulator(size);
        }
        if (statsType == IndexType.MODE) {
            return new RunTracker();
        }
        return null;
    }
    
    @Override
    public Long getSize() throws IOException {
        // Each getter returns null when getTarget yields no target for its type, and otherwise
        // casts the target to the class openTarget creates for that type. Here the size is the
        // count kept by the UNIQUE_VALUES_COUNT target.
        final RecordCounter2 counter = (RecordCounter2)this.getTarget(IndexType.UNIQUE_VALUES_COUNT);
        return (counter == null) ? null : counter.getCount();
    }
    
    public Double getMedian() throws IOException {
        final MedianAccumulator median = (MedianAccumulator)this.getTarget(IndexType.MEDIAN);
        return (median == null) ? null : median.getMedian();
    }
    
    public Long getMode() throws IOException {
        final RunTracker mode = (RunTracker)this.getTarget(IndexType.MODE);
        return (mode == null) ? null : mode.getBestValue();
    }
    
    @Override
    public String getLabel() throws IOException {
        final LongListBuilder label = (LongListBuilder)this.getTarget(IndexType.UNIQUE_VALUES);
        // The label is the text built by the UNIQUE_VALUES list target.
        return (label == null) ? null : label.getText();
    }
}
