package com.quarelia;

public class AppSettings
{
    public static class Timeouts
    {
    }

    public static final Object DEFAULT_CONFIRM = new Object();
    public static final Object DIAGNOSTICS = new Object();
    public static final Object FILE_LOCKING = new Object();
    public static Object alwaysShowScrollBar;
    public static Object cacheCheck;
    public static Settings3.State current = Settings3.current;
    public static Object debug;
    public static Object debugMode;
    public static Object defaultSettings;
    public static Object discardRedoOnLoad;
    public static Object flags;
    public static Object miscellaneousAspectControl;
    public static Settings3.Flag modalFade = new Settings3.Flag("modalFade", true);
    public static Object shareEnabled;
    public static boolean showDetails;
    public static boolean showFallbackDetails;
    public static Object showRestrictedNodes;
    public static Object styleControl;
    public static boolean trackRefs;
    public static int visibleHistoryCount;
}
