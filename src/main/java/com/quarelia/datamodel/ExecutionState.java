package com.quarelia.datamodel;

/**
 * The state that one run of an {@link AbstractExecution} keeps ({@link AbstractExecution#createContext()}).
 */
public class ExecutionState {
}
