package com.quarelia.ent;

/** The project API's endpoint that lists the project templates (DataCatalog). */
public enum ListEndpoints {
	LIST("/templates");

	/** The endpoint's path below the project API's root. */
	public final String path;

	ListEndpoints(final String path) {
		this.path = path;
	}
}
