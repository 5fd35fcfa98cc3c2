package com.quarelia.util.res;

/**
 * The resources that are bundled with the program (on its class path), such as the files that it ships beside its
 * classes.
 */
public class BundledResources {

	/** The bundled resource at the given path; null where there is none, or it must exist and does not. */
	public static Resource find(String path, Boolean checkExists) {
		return ResourceLocator.find(path, checkExists);
	}
}
