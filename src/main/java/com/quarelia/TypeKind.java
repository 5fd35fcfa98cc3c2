package com.quarelia;

/**
 * The kind of a type reference.
 */
public enum TypeKind {
	TREF
}
