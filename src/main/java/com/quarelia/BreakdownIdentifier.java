package com.quarelia;

import java.util.List;

public class BreakdownIdentifier
{
    private Object keys;
    private boolean frozen;
    private Context2 context2;
    private int value;
    private List list;

    public BreakdownIdentifier(Context2 context2, int value, List list)
    {
        this.context2 = context2;
        this.value = value;
        this.list = list;
    }

    public Object getKeys()
    {
        return keys;
    }

    public void setFrozen(boolean flag)
    {
        this.frozen = flag;
    }
}
