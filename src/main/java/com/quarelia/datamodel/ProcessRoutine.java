package com.quarelia.datamodel;

/**
 * A routine that runs a block's work within its execution context.
 */
public interface ProcessRoutine {
}
