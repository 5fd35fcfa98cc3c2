package com.quarelia.datamodel;

/**
 * The installation chosen for a kind of script run ({@link BlockOperation#R_CONFIG}: the R installation that the R
 * statistics run with); none until one is chosen.
 *
 * @param <T> the kind of installation
 */
public final class InstallationChoice<T extends ExecutableTask<?>> {

	private volatile T entry;

	/** The chosen installation; null where none is chosen. */
	public T getEntry() {
		return entry;
	}

	public void setEntry(T entry) {
		this.entry = entry;
	}
}
