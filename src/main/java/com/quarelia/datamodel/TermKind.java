package com.quarelia.datamodel;

/**
 * The term kind values that the data model tells apart.
 */
public enum TermKind {
	APP_PARAM,
	INPUT_PARAM
}
