package com.quarelia;

/** The categories under which the tools of a workflow are grouped in the tool palette. */
public enum ToolCategory {
	inputs,
	connectors,
	preparation,
	controlFlow,
	analytics,
	outputs,
	codeAndAi,
	reports,
	macros,
	sharedMacros;
}
