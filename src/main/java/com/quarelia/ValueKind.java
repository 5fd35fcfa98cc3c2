package com.quarelia;

/**
 * The kinds of values that the arguments of functions and the options of blocks take.
 */
public enum ValueKind {
	NONE,
	ANY,
	TEXT,
	NUMBER,
	DATE,
	BOOLEAN,
	YES_NO,
	CHOICE,
	SUBSET,
	SCORE,
	FIELD
}
