package com.quarelia.resman;

/**
 * The resource type choices of the bean model.
 */
public enum ResourceType {
    CPU_CORES
}
