package com.quarelia.dm._legacy;

/**
 * The type of the values of a parameter, in the order that the value editor offers them.
 */
public enum ValueType {
	TEXT,
	INTEGER,
	DECIMAL,
	DATE,
	BOOLEAN
}
