/*
 * Gathers the authentication providers of every block definition into one static set when the
 * class loads. Definitions with a null provider list are skipped, and duplicates collapse under
 * the set's equality rule.
 */
package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.util.ValueUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProviderRegistry2 {
	private static final Set<AuthenticationProvider> providers = new HashSet<>();

	static {
		for (BlockDefinition definition : DefinitionRegistry.getDefinitions()) {
			List<AuthenticationProvider> providerList = definition.getProviders();
			if (providerList != null) {
				providers.addAll(providerList);
			}
		}
	}

	public static Collection<AuthenticationProvider> getAll() {
		// A read-only view over the shared set, not a copy.
		return Collections.unmodifiableCollection(providers);
	}

	public static AuthenticationProvider findByName(final String name) {
		if (name == null) {
			return null;
		}
		// HashSet order is unspecified, so when several names match case-insensitively, which one
		// is returned is not fixed.
		for (AuthenticationProvider p : providers) {
			if (ValueUtils.equalIgnoreCase(p.getName(), name)) {
				return p;
			}
		}
		return null;
	}
}
