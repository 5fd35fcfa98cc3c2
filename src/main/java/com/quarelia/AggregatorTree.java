package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The aggregators (filters) that a document's store holds. */
public class AggregatorTree
{
    private final List<Aggregator<?>> aggregators = new ArrayList<Aggregator<?>>();

    public AggregatorTree()
    {
    }

    public AggregatorTree(Collection<? extends Aggregator<?>> aggregators)
    {
        this.aggregators.addAll(aggregators);
    }

    public Iterable<Aggregator<?>> getAggregators()
    {
        return aggregators;
    }
}
