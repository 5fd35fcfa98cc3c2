package com.quarelia;

public class AbstractTreeSpec<T, U, V>
{
    private String name;
    private int slotCount;
    private boolean configured;

    public static String[] emptyStrings()
    {
        // nothing in this program sets this flag: it reads as unset
        return null;
    }

    public String getName()
    {
        return name;
    }

    public int getSlotCount()
    {
        return slotCount;
    }

    public boolean isConfigured()
    {
        return configured;
    }

    public boolean supportsAutoConvert()
    {
        // a plain spec converts no data by itself; specs that do answer true in their own class
        return false;
    }
}
