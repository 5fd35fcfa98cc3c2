package com.quarelia;

/**
 * How strictly a schema is written: for the public language or for a model.
 */
public enum SchemaMode {
	PUBLIC_DSL,
	AI_STRICT
}
