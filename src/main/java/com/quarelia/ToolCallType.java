package com.quarelia;

/**
 * The kind of a tool call in a model response.
 */
public enum ToolCallType {
	FUNCTION
}
