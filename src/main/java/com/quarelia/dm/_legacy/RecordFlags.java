package com.quarelia.dm._legacy;

/**
 * The flags that the records of a sheet share while they are built from a table.
 */
public class RecordFlags {

    private static int[] flags;

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] flags) {
        RecordFlags.flags = flags;
    }
}
