/*
 * An enum with one constant, TOP, so values() returns a single element.
 */
package com.quarelia;

public enum PanelAlignment {
	TOP;
}
