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

    /**
     * Shows the visitor each aggregator of the tree: each value held there that can be visited takes the visitor
     * ({@link Visitable#accept}). True where the visitor changed one of them.
     */
    public boolean accept(BlockVisitor visitor) throws FilterException
    {
        boolean changed = false;
        for (Aggregator<?> aggregator : aggregators)
        {
            for (NodeRef<?> path : aggregator.getPaths())
            {
                final Object value = aggregator.getValue(path);
                if (value instanceof Visitable && ((Visitable) value).accept(visitor))
                {
                    changed = true;
                }
            }
        }
        return changed;
    }
}
