package com.quarelia;

/**
 * Whether a model must, may or must not call a tool.
 */
public enum ToolChoice2 {
	AUTO,
	REQUIRED,
	NONE
}
