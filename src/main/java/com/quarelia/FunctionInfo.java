package com.quarelia;

/**
 * A formula function that describes itself in the function lists: its help text, with or without the details of
 * the names it takes (EngineFunction lists the comparisons of the data engine).
 */
public interface FunctionInfo {

	/** The function's help text; full: with the names it takes. */
	String describe(boolean full);
}
