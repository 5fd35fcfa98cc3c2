package com.quarelia.ent;

/** The project API's endpoint that uploads a project file (DataCatalog). */
public enum UploadEndpoints {
	UPLOAD("/upload");

	/** The endpoint's path below the project API's root. */
	public final String path;

	UploadEndpoints(final String path) {
		this.path = path;
	}
}
