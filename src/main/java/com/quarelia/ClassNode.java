package com.quarelia;

public class ClassNode
{
    private Object level;
    private boolean active;
    private boolean locked;
    private static String nameOf;

    public Object getLevel()
    {
        return level;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public static String nameOf(ClassNode classNode)
    {
        return nameOf;
    }
}
