package com.quarelia.dm._legacy;

/**
 * A kind of content found in the text of a cell: plain text, an image, or a formula or script.
 */
public enum ContentType3 {
	TEXT,
	IMG,
	FORMULA_OR_SCRIPT
}
