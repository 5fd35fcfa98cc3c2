package com.quarelia;

public class BreakdownComparator
{
    private AbstractBreakdownBuilder abstractBreakdownBuilder;

    public BreakdownComparator(AbstractBreakdownBuilder abstractBreakdownBuilder)
    {
        this.abstractBreakdownBuilder = abstractBreakdownBuilder;
    }
}
