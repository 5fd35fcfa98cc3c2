package com.quarelia.datamodel;

/**
 * The model type values that the data model tells apart.
 */
public enum ModelType {
	LINEAR,
	LOGISTIC
}
