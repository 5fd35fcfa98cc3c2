package com.quarelia;

public class BaseValueItem
{
    private static int[] fetchState;
    private Object selectedItem;
    private Object selectedValue;

    public static int[] fetchState()
    {
        return fetchState;
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    public Object getSelectedValue()
    {
        return selectedValue;
    }

    public void setSelectedItem(Object value)
    {
        this.selectedItem = value;
    }

    public void setSelectedValue(Object value)
    {
        this.selectedValue = value;
    }

    private static int[] flags;

    public static int[] getFlags()
    {
        return flags;
    }

    public static void setFlags(int[] flags)
    {
        BaseValueItem.flags = flags;
    }
}
