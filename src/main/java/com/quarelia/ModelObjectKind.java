/*
 * Declares an enum with one constant, MODEL, and no fields or methods.
 */
package com.quarelia;

public enum ModelObjectKind {
	MODEL;
}
