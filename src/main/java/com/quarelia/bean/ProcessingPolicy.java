package com.quarelia.bean;

/**
 * How the bean registry processes its classes: the status under which it reports every class that is still pending,
 * and the mode, 0 for a full pass over all registries.
 */
public final class ProcessingPolicy {

    private static volatile int status = 1;

    private static volatile int mode;

    private ProcessingPolicy() {
    }

    public static int getStatus() {
        return status;
    }

    public static int getMode() {
        return mode;
    }
}
