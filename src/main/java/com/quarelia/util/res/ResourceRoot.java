package com.quarelia.util.res;

/** The root location of the program's files on this machine (see {@link ResourceRoots}), by its path. */
public final class ResourceRoot {

	/** The root on this machine. */
	public static final ResourceRoot localRoot = new ResourceRoot();

	private ResourceRoot() {
	}

	/** The path of the root location, as text. */
	public String path() {
		return ResourceRoots.getRoot().getAbsolutePath();
	}
}
