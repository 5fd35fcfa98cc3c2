package com.quarelia;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The scope that each registered preference is kept in (PublishSettingsManager registers its caches with the
 * tables' default scope).
 */
public final class PreferenceScopes {

	private static final Map<Property<?>, PrefScope> scopes = new IdentityHashMap<Property<?>, PrefScope>();

	private PreferenceScopes() {
	}

	/** Keeps the preference in the scope; a later registration of the same preference replaces the scope. */
	public static synchronized void register(final Property<?> preference, final PrefScope scope) {
		scopes.put(preference, scope);
	}
}
