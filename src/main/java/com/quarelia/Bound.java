package com.quarelia;

/**
 * Holds a name, a title and an enabled flag, which callers can read only through getters.
 */
public class Bound<T>
{
    private String name;
    private String title;
    private boolean enabled;

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
