package com.quarelia.resman;

/**
 * The resource kind choices of the bean model.
 */
public enum ResourceKind {
    MONETDB_DATA_ENGINE,
    PYTHON,
    R,
    CPU_CORES,
    MEMORY_HEAP,
    MEMORY_NON_HEAP;

    /** The name under which the kind is shown, as in a job's blocked reason: its name in words. */
    public final String displayString = name().toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
}
