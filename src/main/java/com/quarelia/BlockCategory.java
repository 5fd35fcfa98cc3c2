package com.quarelia;

/**
 * The sections of the block picker that {@link DescribeBlockType#category} browses: the categories of the tool
 * palette ({@link ToolCategory}), in the same order.
 */
public enum BlockCategory {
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
