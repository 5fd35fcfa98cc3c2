package com.quarelia;

public class ComponentInfoFilter
{
    private boolean matchesResult;

    public boolean matches(ComponentInfo componentInfo)
    {
        return matchesResult;
    }
}
