package com.quarelia;

/**
 * The root of the resources that a document holds (its view types' files, see pub.EditorFactory#getResourceRoot):
 * the owner of the values that are stored for them. It has no table of its own.
 */
public class ResourceRoot extends ValueOwner {

	private static final long serialVersionUID = 1L;

	public ResourceRoot() {
		super(null);
	}
}
