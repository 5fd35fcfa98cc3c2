package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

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

	/**
	 * Where the package file that ships with the program in the folder of this name is installed from: the
	 * file is named by {@link PackageSource#withDescription(String)}.
	 */
	static PackageSource getResource(String folder) {
		return new PackageSource(folder);
	}

	/** The source of a package that ships with the program: its folder and file name. */
	static final class PackageSource {

		private final String folder;

		private String fileName;

		PackageSource(String folder) {
			this.folder = folder;
		}

		PackageSource withDescription(String fileName) {
			this.fileName = fileName;
			return this;
		}

		/** The path of the package file, or its name in the folder where the program holds no such file. */
		String build() {
			final String path = fileName == null ? folder : folder + "/" + fileName;
			final Resource bundled = ResourceLoader2.resolveBundled(path);
			return bundled == null ? path : bundled.getPath();
		}
	}
}
