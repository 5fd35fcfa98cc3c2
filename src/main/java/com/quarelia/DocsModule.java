package com.quarelia;

/**
 * A module that serves a set of documentation pages: the lifecycle handlers that
 * set the pages up, and the name the pages are listed under.
 */
public abstract class DocsModule {

	/** The handlers that set up the module's pages. */
	protected final LifecycleHandler[] handlers;

	protected DocsModule(LifecycleHandler... handlers) {
		this.handlers = handlers;
	}

	/** The name of the module's documentation. */
	public abstract String getDocsName();
}
