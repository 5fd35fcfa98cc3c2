package com.quarelia.util;

import com.quarelia.AccessContext;

/**
 * The licence features in force for the current user or request, under the name that the block catalogue asks
 * by: see {@link AccessContexts#current()}.
 */
public final class ContextHolder {

	private ContextHolder() {
	}

	public static AccessContext current() {
		return AccessContexts.current();
	}
}
