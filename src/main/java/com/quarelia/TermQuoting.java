package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * How a term of an expression is quoted: left as it is, quoting itself, or put in quotes.
 */
public final class TermQuoting {

	/** The term is left as it is */
	public static final SortableName NORMAL = SortableName.of("expression.quoting.normal");

	/** The term carries its own quotes */
	public static final SortableName SELF_QUOTED = SortableName.of("expression.quoting.selfQuoted");

	/** The term is put in quotes */
	public static final SortableName QUOTED = SortableName.of("expression.quoting.quoted");

	private TermQuoting() {
	}
}
