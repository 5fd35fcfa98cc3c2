package com.quarelia;

/**
 * How a node of an expression binds to its child: by the child's value or by its name.
 */
public enum ValueType6 {
	VALUE,
	NAME
}
