package com.quarelia.util;

/**
 * The clause of a SQL text that {@link SqlFormatter} is in: it decides where lines break and how far they are
 * indented.
 */
enum Validator {
	/** Before the first clause. */
	DEFAULT,
	/** The named subqueries of a WITH clause. */
	CTE,
	/** The columns that a SELECT lists. */
	SELECT_LIST,
	FROM,
	WHERE,
	HAVING,
	GROUP_BY,
	ORDER_BY,
	/** Any other clause. */
	OTHER
}
