/*
 * Four insert modes: after a position, at the beginning, at the end, or overwriting.
 */
package com.quarelia;

public enum PptInsertBehaviour {
	INSERT_AFTER_POSITION,
	INSERT_AT_BEGINNING,
	INSERT_AT_END,
	OVERWRITE;
}
