package com.quarelia.util;

import com.quarelia.AccessContext;

/**
 * The licence features in force for the current user or request, under the name that the report settings ask by:
 * see {@link AccessContexts#current()}.
 */
public final class AccessContextProvider {

	private AccessContextProvider() {
	}

	public static AccessContext getAccessContext() {
		return AccessContexts.current();
	}
}
