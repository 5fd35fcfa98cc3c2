package com.quarelia;

public class ButtonListPanel
{
    public Context2 context;
    public Object owner;
    private Object getValueFor;

    public Object getValueFor(ModeItemOwner modeItemOwner)
    {
        return getValueFor;
    }
}
