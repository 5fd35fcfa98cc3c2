package com.quarelia;

public class ActionContext2<T, U, V, W> extends AbstractTreeSpec<T, U, V>
{
    /** The limit on the number of values that the definition's actions take by default; -1 where they have none. */
    private int defaultValueLimit = -1;
    private String getNoun;
    private String targetName;
    private boolean ready;

    public Object describe(boolean flag)
    {
        // a definition is described by its noun
        return getNoun(flag);
    }

    public int getDefaultValueLimit()
    {
        return defaultValueLimit;
    }

    public String getNoun(boolean flag)
    {
        return getNoun;
    }

    /** The name of the definition's objects, singular or plural (as {@link #getNoun(boolean)}). */
    public String getName(boolean plural)
    {
        return getNoun(plural);
    }

    /** The label of the definition, as menus and labels show it: its name. */
    public String getLabel()
    {
        return getName();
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
        // no definition maps many to many unless its own class says so
        return false;
    }
}
