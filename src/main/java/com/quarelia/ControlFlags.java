package com.quarelia;

import com.quarelia.util.HttpRequest2;

public class ControlFlags implements ChatHistory
{
    private static int[] getResult;
    private static int[] flags;
    private HttpRequest2 options;
    private static boolean enabled;
    private static boolean set = true;
    private static boolean active = true;
    private static boolean altActive;
    private static boolean primary;
    private static boolean secondary;
    private static boolean exclusive = true;
    private static boolean strict;
    private static boolean flagValue;
    private static int flag1;
    private static int flag2;
    private static String[] arguments;
    private static String[] argumentFlags;
    private static int[] sentinel;

    public static ControlFlags createEmpty()
    {
        return new ControlFlags();
    }

    public static String[] current()
    {
        // nothing in this program sets this control flag: it reads as unset
        return null;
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
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static void setFlags(int[] values)
    {
        flags = values;
    }

    /** Sets the flag that {@link #isActive()} reads. */
    public static void setActive(boolean value)
    {
        active = value;
    }

    /** Sets the flag that {@link #isExclusive()} reads. */
    public static void setExclusive(boolean value)
    {
        exclusive = value;
    }

    public void setOptions(HttpRequest2 httpRequest2)
    {
        this.options = httpRequest2;
    }

    public static String[] stringFlags()
    {
        // nothing in this program sets this control flag: it reads as unset
        return null;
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
        return flagValue;
    }

    /** Sets the flag that {@link #flag()} reads. */
    public static void setFlag(boolean value)
    {
        flagValue = value;
    }

    public static boolean alternateFlag()
    {
        // nothing in this program sets this control flag: it reads as unset
        return false;
    }

    public static boolean firstPassOnly()
    {
        // nothing in this program sets this control flag: it reads as unset
        return false;
    }

    public static int primaryFlag()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static int secondaryFlag()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static int mode()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static int numberMode()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static int suffixMode()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static int iterationFlag()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static int intFlag()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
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
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static int paintFlag()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
    }

    public static int value()
    {
        // nothing in this program sets this control flag: it reads as unset
        return 0;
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
