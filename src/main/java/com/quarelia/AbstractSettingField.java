package com.quarelia;

public class AbstractSettingField<T>
{
    private DataTable2 owner;
    private int refresh6Count;

    public DataTable2 getOwner()
    {
        return owner;
    }

    public void refresh6()
    {
        refresh6Count++;
    }
}
