package com.quarelia.datamodel;

import java.util.Collections;
import java.util.Set;

/**
 * The result of a package installation that ended neither well nor with an error result of its own (see
 * {@link ResourceSetCache#performInstall}): the run's output, and the names of the packages that it was to install.
 */
public class Cancellation implements DisplayRange {

	private final String end;

	private final String start;

	private final Set<String> packages;

	public Cancellation(String end, String start, Set<String> packages) {
		this.end = end;
		this.start = start;
		this.packages = packages == null ? Collections.<String>emptySet() : packages;
	}

	/** The names of the packages that the run was to install. */
	public Set<String> getPackages() {
		return packages;
	}

	@Override
	public String getStart() {
		return start;
	}

	@Override
	public String getEnd() {
		return end;
	}

	@Override
	public boolean isBounded() {
		return false;
	}

	@Override
	public String toString() {
		return getFormattedEnd();
	}
}
