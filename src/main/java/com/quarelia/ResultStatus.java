/*
 * An enumeration with three constants: LOGIC, SCHEMA and THREW.
 */
package com.quarelia;

public enum ResultStatus {
	LOGIC,
	SCHEMA,
	THREW;
}
