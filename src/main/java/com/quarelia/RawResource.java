package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The engine program's resource for the installed (auto-updating) program: the one shipped in the program's folder,
 * taken where it lies (no symbolic link to it is made, unlike {@link SymlinkInstaller#prepareResource()}).
 */
final class RawResource {

	private RawResource() {
	}

	static Resource create() {
		return SymlinkInstaller.openResource();
	}
}
