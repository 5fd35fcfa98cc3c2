/*
 * Four kinds of option, as plain constants without fields or methods.
 */
package com.quarelia;

public enum OptionType {
	EMBEDDED_VIEW_OPTIONS,
	FIELD,
	GROUPING,
	MEASURE;
}
