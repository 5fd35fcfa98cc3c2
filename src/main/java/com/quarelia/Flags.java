package com.quarelia;

/**
 * The control flags as the menus and file systems read them: the same flags that {@link ControlFlags} holds.
 */
public final class Flags
{
    private Flags()
    {
    }

    public static String[] current()
    {
        return ControlFlags.current();
    }

    public static int[] get()
    {
        return ControlFlags.get();
    }

    public static boolean isSet()
    {
        return ControlFlags.isSet();
    }

    public static boolean isPrimarySet()
    {
        return ControlFlags.isPrimary();
    }

    public static boolean isSecondarySet()
    {
        return ControlFlags.isSecondary();
    }
}
