package com.quarelia;

public class ApiClient
{
    private ResourceCache attachResourceCache;
    private int closeCount;
    private int countRows;
    private Long findId;
    private static ApiClient instance;
    private int resetCount;
    private String setValueText;
    private ModeConfig setValueModeConfig;

    public void attach(ResourceCache resourceCache)
    {
        this.attachResourceCache = resourceCache;
    }

    public void close()
    {
        closeCount++;
    }

    public int countRows(BlockEntry blockEntry)
    {
        return countRows;
    }

    public Long findId(BlockEntry blockEntry)
    {
        return findId;
    }

    public static ApiClient getInstance()
    {
        return instance;
    }

    public void reset()
    {
        resetCount++;
    }

    public void setValue(String text, ModeConfig modeConfig)
    {
        this.setValueText = text;
        this.setValueModeConfig = modeConfig;
    }
}
