package com.quarelia.ent;

/** The project API's endpoints that create a project: from a JSON body or from a form (DataCatalog). */
public enum PostEndpoints {
	BODY_POST("/create"),
	FORM_POST("/create-form");

	/** The endpoint's path below the project API's root. */
	public final String path;

	PostEndpoints(final String path) {
		this.path = path;
	}
}
