package com.quarelia;

/**
 * How a node of an expression binds to its child: by the child's value, by its name, or by a value
 * that the function evaluates only when it asks for it (its on-demand arguments).
 */
public enum ValueType6 {
	VALUE,
	NAME,
	LAZY_VALUE
}
