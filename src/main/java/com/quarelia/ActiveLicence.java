package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The licence entry in use: the resource of the catalogue's key entry ({@link LicenceCatalog}) where that is not the
 * default one; null while there is none.
 */
public final class ActiveLicence {

	/** The resource of the key entry in use; null where none is. */
	public static volatile Resource info;

	private ActiveLicence() {
	}
}
