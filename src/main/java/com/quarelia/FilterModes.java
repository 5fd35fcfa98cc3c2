package com.quarelia;

import java.util.Locale;

/**
 * The modes of a filter selector: no filter, keep the matches (yes), drop them
 * (no), or keep all but the exceptions.
 */
public enum FilterModes {
	NONE,
	YES,
	NO,
	EXCEPTIONS;

	/**
	 * The name of the mode as the user sees it.
	 */
	public String getDisplayName() {
		final String n = name().toLowerCase(Locale.ROOT);
		return Character.toUpperCase(n.charAt(0)) + n.substring(1);
	}

	/**
	 * The name by which the mode is stored and selected.
	 */
	public String getText() {
		return name();
	}

	/**
	 * The id of the mode, as {@link ModeSelectorPanel#selectModeById} takes it.
	 */
	public int getCode() {
		switch (this) {
		case NO:
			return 1;
		case EXCEPTIONS:
			return 3;
		case NONE:
			return 5;
		default:
			return 4;
		}
	}

	public boolean sameAs(Object other) {
		return this == other || (other != null && name().equals(other.toString()));
	}
}
