package com.quarelia;

import com.quarelia.util.HttpRequest2;

public class ControlFlags implements ChatHistory
{
    private static String[] current;
    private static int[] getResult;
    private static int[] flags;
    private static int level;
    private HttpRequest2 options;
    private static String[] stringFlags;
    private static boolean enabled;
    private static boolean set;
    private static boolean active = true;
    private static boolean altActive;
    private static boolean primary;
    private static boolean secondary;
    private static boolean exclusive;
    private static boolean strict;
    private static boolean flag;
    private static boolean alternateFlag;
    private static boolean firstPassOnly;
    private static int primaryFlag;
    private static int secondaryFlag;
    private static int mode;
    private static int numberMode;
    private static int suffixMode;
    private static int iterationFlag;
    private static int intFlag;
    private static int flag1;
    private static int flag2;
    private static int layoutFlag;
    private static int paintFlag;
    private static int value;
    private static String[] arguments;
    private static String[] argumentFlags;
    private static int[] sentinel;

    public static ControlFlags createEmpty()
    {
        ControlFlags result = new ControlFlags();
        return result;
    }

    public static String[] current()
    {
        return current;
    }

    public static int[] get()
    {
        return getResult;
    }

    public static int[] getFlags()
    {
        return flags;
    }

    public static int level()
    {
        return level;
    }

    public static void setFlags(int[] values)
    {
        flags = values;
    }

    public void setOptions(HttpRequest2 httpRequest2)
    {
        this.options = httpRequest2;
    }

    public static String[] stringFlags()
    {
        return stringFlags;
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static boolean isSet()
    {
        return set;
    }

    public static boolean isActive()
    {
        return active;
    }

    public static boolean isAltActive()
    {
        return altActive;
    }

    public static boolean isPrimary()
    {
        return primary;
    }

    public static boolean isSecondary()
    {
        return secondary;
    }

    public static boolean isExclusive()
    {
        return exclusive;
    }

    public static boolean isStrict()
    {
        return strict;
    }

    public static boolean flag()
    {
        return flag;
    }

    public static boolean alternateFlag()
    {
        return alternateFlag;
    }

    public static boolean firstPassOnly()
    {
        return firstPassOnly;
    }

    public static int primaryFlag()
    {
        return primaryFlag;
    }

    public static int secondaryFlag()
    {
        return secondaryFlag;
    }

    public static int mode()
    {
        return mode;
    }

    public static int numberMode()
    {
        return numberMode;
    }

    public static int suffixMode()
    {
        return suffixMode;
    }

    public static int iterationFlag()
    {
        return iterationFlag;
    }

    public static int intFlag()
    {
        return intFlag;
    }

    public static int getFlag()
    {
        return flag1;
    }

    public static int getFlag2()
    {
        return flag2;
    }

    public static int layoutFlag()
    {
        return layoutFlag;
    }

    public static int paintFlag()
    {
        return paintFlag;
    }

    public static int value()
    {
        return value;
    }

    public static String[] getArguments()
    {
        return arguments;
    }

    public static String[] flags()
    {
        return argumentFlags;
    }

    public static int[] getSentinel()
    {
        return sentinel;
    }
}
