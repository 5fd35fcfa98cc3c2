package com.quarelia;

import java.util.Set;
import java.util.SortedSet;

/**
 * A set of formula functions that formulas can call, found by name.
 */
public abstract class DataSource {

	/** The flags of the function sets, where they have been read. */
	private static String[] flags;

	protected DataSource() {
	}

	/**
	 * The function with the given name or alias, or null.
	 */
	public abstract Function2 get(String key);

	/**
	 * The names of the functions, sorted; the invisible ones only where asked.
	 */
	protected abstract SortedSet<String> names(boolean includeInvisibleFunctions);

	/**
	 * The descriptions of the visible functions by their upper-case names.
	 */
	public abstract FunctionMapping createMapping();

	/**
	 * All the functions.
	 */
	public abstract Set<Function2> values();

	/**
	 * The plug-ins of the set: its functions (PluginPipelines checks that a pipeline holds pipeline plug-ins only).
	 */
	public Set<Function2> getPlugins() {
		return values();
	}

	/**
	 * The names of the visible functions, sorted (see {@link #get(String)}).
	 */
	public SortedSet<String> getNames() {
		return names(false);
	}

	public Function2 lookup(String name) {
		return name == null ? null : get(name);
	}

	public Function2 findAnyFunction(String name) {
		return lookup(name);
	}

	/**
	 * The function with the given name that takes the given number of arguments, or null
	 * ({@link #findAnyFunction} then tells whether the name is known at all).
	 */
	public Function2 findFunction(String name, int argCount) {
		final Function2 function = lookup(name);
		return function != null && function.acceptsArgCount(argCount) ? function : null;
	}

	public boolean matches(String name) {
		return lookup(name) != null;
	}

	public SortedSet<String> getNames(boolean includeInvisibleFunctions) {
		return names(includeInvisibleFunctions);
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] newFlags) {
		flags = newFlags;
	}
}
