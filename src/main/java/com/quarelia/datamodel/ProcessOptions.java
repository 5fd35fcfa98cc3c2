package com.quarelia.datamodel;

/**
 * The options of the process that lists the installed packages ({@link PackageListTask}): the packages that its
 * session loads at the start, given to it as one comma-separated list.
 */
public final class ProcessOptions {

    /** The packages loaded at the start of the listing session: the listing itself is in {@code utils}. */
    public static final String[] VALUES = { "methods", "utils" };

    private ProcessOptions() {
    }
}
