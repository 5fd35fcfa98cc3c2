package com.quarelia.ent;

/** The project API's endpoint that lists the projects and folders of a folder (DataCatalog). */
public enum QueryEndpoints {
	QUERY("/list");

	/** The endpoint's path below the project API's root. */
	public final String path;

	QueryEndpoints(final String path) {
		this.path = path;
	}
}
