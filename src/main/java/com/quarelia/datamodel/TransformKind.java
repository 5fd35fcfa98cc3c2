package com.quarelia.datamodel;

/**
 * The transform kind values that the data model tells apart.
 */
public enum TransformKind {
	LINEAR
}
