package com.quarelia;

public class AggregatorTree
{
    private Object aggregators;

    public Object getAggregators()
    {
        return aggregators;
    }
}
