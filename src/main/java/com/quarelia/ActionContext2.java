package com.quarelia;

public class ActionContext2<T, U, V, W> extends AbstractTreeSpec<T, U, V>
{
    private Object describe;
    private boolean defaultValueLimit;
    private String getNoun;
    private String targetName;
    private boolean ready;
    private boolean supportsManyToMany;

    public Object describe(boolean flag)
    {
        return describe;
    }

    public boolean getDefaultValueLimit()
    {
        return defaultValueLimit;
    }

    public String getNoun(boolean flag)
    {
        return getNoun;
    }

    public String getTargetName()
    {
        return targetName;
    }

    public boolean isReady()
    {
        return ready;
    }

    public boolean supportsManyToMany()
    {
        return supportsManyToMany;
    }
}
