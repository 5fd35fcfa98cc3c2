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
    MEMORY_NON_HEAP
}
