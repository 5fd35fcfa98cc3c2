package com.quarelia;

/**
 * The kinds of tools that a model can call.
 */
public enum ToolType {
	FUNCTION
}
