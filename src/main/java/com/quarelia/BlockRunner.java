package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class BlockRunner
{
    /** The runner that is running now, or null outside a run. */
    public static BlockRunner current;
    public static Object instance;

    private final List<Output2> outputs = new ArrayList<>();

    /** The control flags that the parameter builders read: the merge runs over every registry while the mode flag is set. */
    private static int modeFlag = 1;
    private static int traceFlag = 0;

    public static int modeFlag()
    {
        return modeFlag;
    }

    public static void setModeFlag(int value)
    {
        modeFlag = value;
    }

    public static int traceFlag()
    {
        return traceFlag;
    }

    public static void setTraceFlag(int value)
    {
        traceFlag = value;
    }

    /** Adds an output that the running blocks write to. */
    public void register(Output2 output)
    {
        outputs.add(output);
    }
}
