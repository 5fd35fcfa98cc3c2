package com.quarelia;

import com.quarelia.util.SortableName;

public class ChoicePointAttribute
{
    private SortableName sortableName;
    private String text;
    private SortableName sortableName2;
    private Class[] classList;
    private SortableName sortableName4;
    private String text5;
    private boolean flag;

    public ChoicePointAttribute(SortableName sortableName, String text, SortableName sortableName2, Class[] classList, SortableName sortableName4, String text5, boolean flag)
    {
        this.sortableName = sortableName;
        this.text = text;
        this.sortableName2 = sortableName2;
        this.classList = classList;
        this.sortableName4 = sortableName4;
        this.text5 = text5;
        this.flag = flag;
    }
}
