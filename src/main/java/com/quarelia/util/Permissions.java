package com.quarelia.util;

import com.quarelia.util.res.Resource;

/**
 * Whether signing in may open a resource that an anonymous request was refused (AccessControl.checkForbidden turns
 * such a 403 into a sign-in response for the realm).
 */
public final class Permissions {

	private Permissions() {
	}

	/** Whether signing in on the realm may open the requested resource: it exists. */
	public static boolean allows(final Resource rights, final String realm) {
		return rights != null && rights.exists();
	}
}
