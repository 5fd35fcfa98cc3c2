/*
 * Three constants in declaration order, so ordinal() gives PARSING 0 and TABLE_DATA 2.
 */
package com.quarelia;

public enum PanelMode {
	PARSING,
	SELECTION,
	TABLE_DATA;
}
