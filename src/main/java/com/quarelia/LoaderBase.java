package com.quarelia;

/**
 * Base of the loaders that build a text editor view for a project.
 */
public class LoaderBase<T> {

	/** The project that the loaded view belongs to. */
	protected final ProjectAccess context;

	public LoaderBase(ProjectAccess context) {
		this.context = context;
	}
}
