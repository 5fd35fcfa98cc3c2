package com.quarelia.datamodel;

/**
 * The param kind values that the data model tells apart.
 */
public enum ParamKind {
	APP_PARAM,
	INPUT_PARAM
}
