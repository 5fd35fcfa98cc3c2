package com.quarelia;

public class ChangeListenerBinding
{
    private int registerCount;
    private int unregisterCount;
    private ChangeListener changeListener;

    public ChangeListenerBinding(ChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    public void register()
    {
        registerCount++;
    }

    public void unregister()
    {
        unregisterCount++;
    }
}
