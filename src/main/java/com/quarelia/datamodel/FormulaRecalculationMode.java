package com.quarelia.datamodel;

/**
 * The formula recalculation mode values that the data model tells apart.
 */
public enum FormulaRecalculationMode {
	NONE
}
