package com.quarelia;

public class AbstractSettingField<T>
{
    private Context2 owner;
    private int refresh6Count;

    public Context2 getOwner()
    {
        return owner;
    }

    public void refresh6()
    {
        refresh6Count++;
    }
}
