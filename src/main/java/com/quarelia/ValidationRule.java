package com.quarelia;

/**
 * One rule of a {@link ValidationSpec}: the spec fails when any of its rules does not pass.
 */
public interface ValidationRule {

	/** Whether the value meets this rule. */
	boolean passes();
}
