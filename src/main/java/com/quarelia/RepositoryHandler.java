package com.quarelia;

/** What a repository's entries are kept under: a {@link DelegatingRepository} hands its calls on to the handler's store. */
public abstract class RepositoryHandler {

	/** The text that the paths of the entries under the handler are appended to. */
	public abstract String getPrefix();
}
