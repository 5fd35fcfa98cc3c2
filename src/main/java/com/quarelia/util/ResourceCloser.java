/*
 * Lets a HookRegistry be used in try-with-resources, so its finish() is called on close.
 */
package com.quarelia.util;

public class ResourceCloser implements AutoCloseable {
	final HookRegistry resource;
	
	public ResourceCloser(HookRegistry resource) {
		this.resource = resource;
	}

	@Override
	public void close() {
		resource.finish();
	}

}
