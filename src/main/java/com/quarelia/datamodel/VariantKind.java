package com.quarelia.datamodel;

/**
 * The variant kind values that the data model tells apart.
 */
public enum VariantKind {
	CONSTANT,
	CUBIC,
	LINEAR,
	PSEUDO_LINEAR
}
