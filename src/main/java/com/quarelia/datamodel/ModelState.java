package com.quarelia.datamodel;

/** Holds the shared flags that the working-copy resource consults; none are set until they are. */
public class ModelState {

    private static int[] flags;

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] flags) {
        ModelState.flags = flags;
    }
}
