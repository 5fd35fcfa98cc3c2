package com.quarelia;

import com.quarelia.pub.LicenceGuard;

public class Compat
{
    public Context2 context;
    private static LicenceGuard settings;
    private static Object stampStore;
    private static boolean legacy;

    public static Compat current()
    {
        Compat result = new Compat();
        return result;
    }

    public static LicenceGuard getSettings()
    {
        return settings;
    }

    public static Object getStampStore()
    {
        return stampStore;
    }

    public static boolean isLegacy()
    {
        return legacy;
    }
}
