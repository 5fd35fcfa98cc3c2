/*
 * Three enum constants, PARSING, SELECTION and TABLE_DATA, with no fields or methods.
 */
package com.quarelia;

public enum PanelSection {
	PARSING,
	SELECTION,
	TABLE_DATA;
}
