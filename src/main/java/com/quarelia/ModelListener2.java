package com.quarelia;

/**
 * The error of a change that a project model could not take, as {@link HistoryUpdater} meets it when it applies the
 * server's changesets to a copy of the model.
 */
public class ModelListener2 extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
