package com.quarelia.datamodel;

import java.util.Set;

/**
 * The result of a package run that failed (not timed out): what the run printed, what it reported
 * as errors, and the names of the packages that the run was given.
 */
public class FailureResult extends ErrorResult2 {

	private final Set<String> packages;

	public FailureResult(String start, String end, Set<String> packages) {
		super(start, end);
		this.packages = packages;
	}
}
