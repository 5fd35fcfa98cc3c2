package com.quarelia;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class NameRegistry {

	private static String[] names;

	/** The bindings of the columns that result sets were built with (ColumnSet); a binding goes with its table. */
	private static final Set<CaseInsensitiveName> bindings = Collections.newSetFromMap(new WeakHashMap<CaseInsensitiveName, Boolean>());

	public static String[] current() {
		return names;
	}

	public static void setNames(String[] value) {
		names = value;
	}

	public static String[] getRegisteredNames() {
		return (names == null) ? new String[0] : names;
	}

	/** Registers the binding of a column of a result set. */
	public static void register(CaseInsensitiveName binding) {
		synchronized (bindings) {
			bindings.add(binding);
		}
	}
}
