/*
 * An enumeration with a single constant, LIST.
 */
package com.quarelia;

public enum ResponseObjectKind {
	LIST;
}
