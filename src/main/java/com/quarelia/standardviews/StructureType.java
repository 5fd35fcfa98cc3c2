package com.quarelia.standardviews;

/**
 * How a network view builds its structure: from grouped records or from relational links between fields.
 */
public enum StructureType {
	GROUPED,
	RELATIONAL
}
