package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The options that were given on the command line, as the {@link Launcher} read them.
 */
public final class ActivationStatus {

	private static final ActivationStatus INSTANCE = new ActivationStatus();

	private volatile TableIndex index;

	private ActivationStatus() {
	}

	public static ActivationStatus getInstance() {
		return INSTANCE;
	}

	/**
	 * Answers the options that were read, or null before the arguments are read.
	 */
	public TableIndex getIndex() {
		return index;
	}

	void setIndex(final TableIndex index) {
		this.index = index;
	}

	/**
	 * Answers the names of the options that were given, in lower case.
	 */
	public List<String> getCodes() {
		final TableIndex current = index;
		return current == null ? new ArrayList<String>() : new ArrayList<String>(current.rowsByKey.keySet());
	}

	/**
	 * Answers whether the option of the name was given.
	 */
	public boolean hasCode(final String name) {
		final TableIndex current = index;
		return current != null && name != null && current.rowsByKey.containsKey(name.toLowerCase(Locales.locale));
	}
}
