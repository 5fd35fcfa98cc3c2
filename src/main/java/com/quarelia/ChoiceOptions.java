package com.quarelia;

public class ChoiceOptions
{
    private static boolean enabled;

    /** The choices of a setting that defines none of its own. */
    public static final ChoiceOptions DEFAULT_OPTIONS = new ChoiceOptions();

    public static boolean isEnabled()
    {
        return enabled;
    }
}
