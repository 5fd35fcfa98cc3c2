package com.quarelia;

public class AbstractTreeSpec<T, U, V>
{
    private static String[] emptyStrings;
    private String name;
    private int slotCount;
    private boolean configured;
    private boolean supportsAutoConvert;

    public static String[] emptyStrings()
    {
        return emptyStrings;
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
        return supportsAutoConvert;
    }
}
