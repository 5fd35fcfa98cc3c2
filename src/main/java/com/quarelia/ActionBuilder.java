package com.quarelia;

import com.quarelia.pub.AppContext2;

public class ActionBuilder
{
    private static boolean flagSet;
    private static boolean simple;

    /** The view's action menu: its options menu, as ModeMenu builds its actionMenu. */
    public static OptionsMenu build(AppContext2 appContext2)
    {
        return new OptionsMenu(appContext2);
    }

    public static boolean isFlagSet()
    {
        return flagSet;
    }

    public static boolean isSimple()
    {
        return simple;
    }
}
