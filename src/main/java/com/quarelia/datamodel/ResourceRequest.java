/*
 * An immutable bundle of an endpoint manifest and four strings. build passes all five, plus the
 * preview flag, to the shared BlockConverter instance and returns its LibraryBlockOptions.
 */
package com.quarelia.datamodel;

public class ResourceRequest {
	public final CustomBlockManifest endpoint;
	public final String name;
	public final String token;
	public final String query;
	public final String path;

	public ResourceRequest(CustomBlockManifest endpoint, String name, String token,
			String query, String path) {
		this.endpoint = endpoint;
		this.name = name;
		this.token = token;
		this.query = query;
		this.path = path;
	}

	public LibraryBlockOptions build(boolean preview) {
		return BlockConverter.INSTANCE.convert(endpoint, name, token, query, path, preview);
	}
}
