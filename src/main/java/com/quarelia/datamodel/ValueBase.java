package com.quarelia.datamodel;

import com.quarelia.util.Failure;

import java.util.List;

/**
 * A failure found in the data of a workflow ({@link ValidationFailure}): its message, and the path of the sources
 * through which the failing value came.
 */
public abstract class ValueBase extends Failure {

	/** The sources through which the failing value came, from the first on; empty where none is known. */
	protected final List<SourceHolder> path;

	protected ValueBase(final String message, final List<SourceHolder> path) {
		super(message);
		this.path = path;
	}
}
