package com.quarelia;

/**
 * How a model takes the limit of its reasoning.
 */
public enum ThinkingBudgetStyle {
	X3_REASONING_EFFORT,
	X5_REASONING_EFFORT,
	X51_REASONING_EFFORT,
	X52_REASONING_EFFORT,
	X53_REASONING_EFFORT,
	X54_REASONING_EFFORT,
	X55_REASONING_EFFORT,
	NO_REASONING_EFFORT
}
