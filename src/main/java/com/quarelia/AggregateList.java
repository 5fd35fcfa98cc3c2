package com.quarelia;

import com.quarelia.util.SortableName;

public class AggregateList
{
    private SortableName sortableName;
    private String text;
    private SortableName sortableName2;
    private String text3;

    public AggregateList(SortableName sortableName, String text, SortableName sortableName2, String text3)
    {
        this.sortableName = sortableName;
        this.text = text;
        this.sortableName2 = sortableName2;
        this.text3 = text3;
    }
}
