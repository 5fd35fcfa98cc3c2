/*
 * Gathers, once at class load, the key of every provider from ProviderRegistry2 into a set, so
 * equal keys collapse, and hands callers only a read-only view.
 */
package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.OAuthConnection;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SourceKeyRegistry {
	
	
	public static Collection<OAuthConnection> getKeys() {
		return Collections.unmodifiableCollection(keys);
	}
	
	private static final Set<OAuthConnection> keys = new HashSet<OAuthConnection>();
	static {		
		for(AuthenticationProvider provider : ProviderRegistry2.getAll()) {
			keys.add(provider.getKey());	
		}
	}

	
}
