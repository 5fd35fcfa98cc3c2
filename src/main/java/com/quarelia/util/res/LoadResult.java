/*
 * Holder whose final fields pair a success flag with the resource involved and the loaded value.
 */
package com.quarelia.util.res;

public class LoadResult {

	public final boolean success;
	public final Resource resource;
	public final Object value;

	public LoadResult(boolean success, Resource resource, Object value) {
		this.success = success;
		this.resource = resource;
		this.value = value;
	}

}
