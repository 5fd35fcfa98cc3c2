package com.quarelia;

public enum PropertyKeys {
	COLUMN_PROPERTY,
	SCHEMA_PROPERTY;
}
