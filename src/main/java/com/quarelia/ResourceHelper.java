/*
 * Checks whether a resource holds a license that LicenseLoader can read with Clock2's public key,
 * and resolves resources through Clock2.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

class ResourceHelper {

	static final ResourceHelper INSTANCE = new ResourceHelper();

	boolean isLoadable(final Resource res) throws Exception {
		try {
			final LicenseData license = LicenseLoader.readLicense(res, Clock2.getPublicKey());
			if (license == null) {
				return false;
			}
			return true;
		} catch (final Exception ex) {
			// Any failure while reading propagates unchanged; only a null license gives false.
			throw passThrough(ex);
		}
	}

	Resource resolveResource(final Resource resource) {
		return Clock2.resolve(resource);
	}

	private static Exception passThrough(final Exception ex) {
		return ex;
	}

}
