package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class BlockRunner
{
    /** The runner that is running now, or null outside a run. */
    public static BlockRunner current;
    public static Object instance;

    private final List<Output2> outputs = new ArrayList<>();

    /** Adds an output that the running blocks write to. */
    public void register(Output2 output)
    {
        outputs.add(output);
    }
}
