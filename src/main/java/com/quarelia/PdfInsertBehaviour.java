/*
 * Four choices for placing inserted PDF content, one of them overwriting.
 */
package com.quarelia;

public enum PdfInsertBehaviour {
	INSERT_AFTER_POSITION,
	INSERT_AT_BEGINNING,
	INSERT_AT_END,
	OVERWRITE;
}
