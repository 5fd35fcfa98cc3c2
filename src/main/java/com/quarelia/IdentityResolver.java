package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Resolves task identities to the identities they stand for: a system identity that acts for others gives those
 * others (SystemIdentity.flattenIdentities), every other identity stands for itself. ParamsBuilder reads the e-mail
 * addresses of the identities of the running task through it.
 */
public final class IdentityResolver {

	private IdentityResolver() {
	}

	public static List<Identity> resolve(final Collection<?> identities) {
		final List<Identity> list = new ArrayList<Identity>(identities.size());
		for (Object identity : identities) {
			list.add((Identity) identity);
		}
		return SystemIdentity.flattenIdentities(list);
	}
}
