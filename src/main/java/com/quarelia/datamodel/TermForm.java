package com.quarelia.datamodel;

/**
 * How the name of a parameter of a {@link ParamTemplate} is taken: as a literal value, or as an identifier.
 */
public enum TermForm {
	LITERAL_VALUE,
	IDENTIFIER
}
