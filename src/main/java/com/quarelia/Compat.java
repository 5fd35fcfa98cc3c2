package com.quarelia;

public class Compat
{
    public DataTable2 context;
    private static Object settings;
    private static boolean legacy;

    public static Compat current()
    {
        Compat result = new Compat();
        return result;
    }

    public static Object getSettings()
    {
        return settings;
    }

    public static boolean isLegacy()
    {
        return legacy;
    }
}
