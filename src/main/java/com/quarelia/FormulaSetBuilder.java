package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gathers formula functions and builds the set that formulas call them from.
 * A later function replaces an earlier one of the same name.
 */
public class FormulaSetBuilder implements FunctionTable {

	private final Map<String, Function2> entries = new LinkedHashMap<String, Function2>();

	public FormulaSetBuilder() {
	}

	/**
	 * Add a function; objects that are not functions can't be called from
	 * formulas and are left out.
	 */
	@Override
	public void add(Object function) {
		if (function instanceof Function2) {
			final Function2 f = (Function2) function;
			entries.put(f.getName(), f);
		}
	}

	/**
	 * The set of the functions added so far.
	 */
	public DataSource build(ArgumentInfo argumentInfo) {
		return new NameIndex(new LinkedHashMap<String, Function2>(entries), argumentInfo);
	}
}
