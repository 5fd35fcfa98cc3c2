package com.quarelia.datamodel;

import java.util.Collections;
import java.util.Set;

/**
 * The packages that the program installs for itself into a package folder.
 */
final class ResourceHelper {

	private ResourceHelper() {
	}

	/**
	 * The names of the packages that the program installs for itself: the server package
	 * (see {@link PackageFolder#isPackageInstallable(String)}). Purging the internal packages
	 * uninstalls these.
	 */
	static Set<String> getDefaultKeys() {
		return Collections.singleton(ServerKey.create().getLabel());
	}
}
