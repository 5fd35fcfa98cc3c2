package com.quarelia.util.res;

/**
 * The entries of a view that is not packed in an archive: each is a child of the view's resource, under its name.
 */
public class ViewResource implements ResourceSet {

	private final Resource resource;

	public ViewResource(final Resource resource) {
		this.resource = resource;
	}

	@Override
	public void write(final String sub, final byte[] data) throws Exception {
		resource.getChild(sub).setBytes(data);
	}

	@Override
	public byte[] read(final String sub) throws Exception {
		return resource.getChild(sub).getBytes();
	}
}
