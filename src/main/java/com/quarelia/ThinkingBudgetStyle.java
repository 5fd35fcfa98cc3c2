package com.quarelia;

/**
 * How a model takes the limit of its reasoning.
 */
public enum ThinkingBudgetStyle {
	X3_REASONING_EFFORT
}
