package com.quarelia.datamodel;

/**
 * The term form values that the data model tells apart.
 */
public enum TermForm {
	IDENTIFIER
}
