package com.quarelia.datamodel;

/**
 * The state that one run of an {@link AbstractExecution} keeps ({@link AbstractExecution#createContext()}).
 */
public class ExecutionState {

	/** The state of a block whose run has been made. */
	public static final ExecutionState EXECUTED = new ExecutionState();
}
