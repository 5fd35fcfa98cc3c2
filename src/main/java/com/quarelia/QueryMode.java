/*
 * Lists three query modes, CUSTOM, FIELD and NONE, with no data.
 */
package com.quarelia;

public enum QueryMode {
	CUSTOM,
	FIELD,
	NONE;
}
