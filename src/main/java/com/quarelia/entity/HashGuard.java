package com.quarelia.entity;

/**
 * Counts the hashings of the workflow requests (ExecuteWorkflowRequest) and keeps the strings they record, as
 * {@link com.quarelia.BeanTracker} does for the beans.
 */
final class HashGuard {

    private static int entries;

    private static String[] recorded;

    private HashGuard() {
    }

    static void enter() {
        entries++;
    }

    static void record(String[] values) {
        recorded = values;
    }
}
