package com.quarelia;

public class AppContext6 extends AbstractTreeSpec<AppContext6, TargetColumnOptions, SplitColumnPanel>
{
    /** The kind of the split-column action (TargetColumnOptions, SplitColumnPanel), as DatasetKind.TRANSFORM is the transform's. */
    public static final AppContext6 DEFAULT = new AppContext6();

    /** The same spec as {@link #DEFAULT}, under the name SplitColumnPanel reads. */
    public static final AppContext6 INSTANCE = DEFAULT;

    /** The kind as the block of the step names it (ActionTranslator): the same kind. */
    public static final AppContext6 BLOCK_TYPE = DEFAULT;

    /** The control flag that the split-column panel flips once it is built (SplitColumnPanel.apply). */
    private static boolean flag;

    public static boolean getFlag()
    {
        return flag;
    }

    public static void setFlag(boolean value)
    {
        flag = value;
    }

    /** Whether the program runs its tests; settable, off at first (as AbstractVariable's). */
    private static boolean testMode;

    /** Whether the full profile of the program is in use; settable, off at first. */
    private static boolean fullProfile;

    public static boolean isTestMode()
    {
        return testMode;
    }

    public static void setTestMode(boolean value)
    {
        testMode = value;
    }

    public static boolean isFullProfile()
    {
        return fullProfile;
    }

    public static void setFullProfile(boolean value)
    {
        fullProfile = value;
    }

    /** Whether the program runs with debugging on (the debug flags). */
    public static boolean isDebugMode()
    {
        return DebugFlags.isEnabled();
    }

    /** Whether the program traces its steps (the debug flags). */
    public static boolean isTraceMode()
    {
        return DebugFlags.isTracing();
    }
}
