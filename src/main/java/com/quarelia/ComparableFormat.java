package com.quarelia;

public class ComparableFormat
{
    private Object compareTo;

    public Object compareTo(RangeFormatter rangeFormatter)
    {
        return compareTo;
    }
}
