package com.quarelia;

/**
 * The kinds of issue that a check of a project's data and rules reports (the switch of
 * {@code datamodel.ErrorTypeOrdinalMap}). Only the kinds that the tree names are here.
 */
public enum IssueType {
	UNDECLARED_NAME,
	TYPE_MISMATCH,
	MALFORMED_VALUES,
	BLOCK_RULE
}
