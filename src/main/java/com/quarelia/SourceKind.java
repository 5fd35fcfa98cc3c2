package com.quarelia;

/**
 * Where an {@link InputValue}'s value came from. The constant names are the source values that
 * InputValue's {@link SourceField} annotations name; their order fixes InputValue's hash.
 */
public enum SourceKind {
	query,
	user,
	assumption,
	calculation
}
