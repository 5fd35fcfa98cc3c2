package com.quarelia.util;

/**
 * The kinds of the tokens that {@link SqlFormatter} splits a SQL text into.
 */
enum TokenType {
	/** A comment to the end of the line. */
	LINE_COMMENT,
	/** A comment between its opening and closing marks. */
	BLOCK_COMMENT,
	/** A string literal in single quotes. */
	STRING,
	/** A name in double quotes, backticks or brackets. */
	QUOTED_IDENT,
	/** A keyword, name or number. */
	WORD,
	/** An operator or punctuation of one or two characters. */
	SYMBOL
}
