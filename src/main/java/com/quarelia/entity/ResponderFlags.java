package com.quarelia.entity;

/** Holds the shared flags that the bookmark responses consult; none are set until they are. */
public class ResponderFlags {

    private static int[] flags;

    public static int[] get() {
        return flags;
    }
}
