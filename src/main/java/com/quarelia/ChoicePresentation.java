package com.quarelia;

/**
 * How a device presents its choices (ChoicesDeviceUiOptions, NamedDataControlDeviceUiOptions): as a list.
 */
public enum ChoicePresentation
{
    LIST;

    /** The counters that the options' hash and copy code step (see ChoicesDeviceUiOptions.hashCode). */
    private static int count;
    private static int stamp;

    public static int getCount()
    {
        return count;
    }

    public static void setCount(int value)
    {
        count = value;
    }

    public static int getStamp()
    {
        return stamp;
    }

    public static void setStamp(int value)
    {
        stamp = value;
    }

    /** The same counter as {@link #getStamp()}, as the copy constructors read it before stepping it. */
    public static int getSeed()
    {
        return stamp;
    }
}
