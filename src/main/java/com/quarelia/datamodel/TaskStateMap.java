/*
 * Fills a table at class load that gives the TaskState constants CREATED through ERROR the numbers
 * 1 to 5, indexed by ordinal.
 */
package com.quarelia.datamodel;

/**
 * Maps TaskState ordinals to switch case numbers.
 */
class TaskStateMap {

    /**
     * States not listed below, or absent at runtime, keep 0.
     */
    static final int[] values = new int[TaskState.values().length];

    static {
        try {
            values[TaskState.CREATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[TaskState.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[TaskState.COMMITTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[TaskState.CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[TaskState.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }

}
