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

    /** Unset, unlike {@link ControlFlags#isSet()}: {@link FieldListSourcePanel} then reads every column and source. */
    public static boolean isSet()
    {
        return false;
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
