package com.quarelia;

import com.quarelia.util.BinaryWritable;

/** A named condition that a licence's coded data must meet (PropertyMatcher: the program's version against the licence's). */
public abstract class NamedCondition {

	/** The name of the condition. */
	public final String name;

	protected NamedCondition(String name) {
		this.name = name;
	}

	/** Whether the licence's coded data meets the condition. */
	public abstract boolean accepts(BinaryWritable data);
}
