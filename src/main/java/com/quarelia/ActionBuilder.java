package com.quarelia;

public class ActionBuilder
{
    private static Object build;
    private static boolean flagSet;
    private static boolean simple;

    public static Object build(AppContext2 appContext2)
    {
        return build;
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
