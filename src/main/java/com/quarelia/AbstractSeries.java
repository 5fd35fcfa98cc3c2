package com.quarelia;

/** The sort index of a series of values (DoubleSeries): a {@link CachedIndex} over the node's values. */
public abstract class AbstractSeries extends CachedIndex
{
    protected AbstractSeries(final AbstractNode node)
    {
        super(node);
    }
}
