package com.quarelia;

public class ButtonListPanel
{
    public Object context;
    public Object owner;
    private Object getValueFor;

    public Object getValueFor(ModeItemOwner modeItemOwner)
    {
        return getValueFor;
    }
}
