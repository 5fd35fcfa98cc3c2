package com.quarelia;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The descriptions of a set of functions by their upper-case names.
 */
public class FunctionMapping {

	private final Map<String, FunctionMeta> bindings;

	public FunctionMapping(Map<String, FunctionMeta> bindings) {
		this.bindings = Collections.unmodifiableMap(bindings);
	}

	/**
	 * The description of the function with the given name, or null.
	 */
	public FunctionMeta get(String name) {
		return name == null ? null : bindings.get(name.toUpperCase(Locale.ROOT));
	}

	public Set<String> getNames() {
		return bindings.keySet();
	}
}
