/*
 * Checks an API key presented with a request against the keys configured in the mechanism. It
 * reads the raw key from the provider's result and compares it with each configured entry's stored
 * hash. On the first match it copies that entry's keyId and name onto the result's identity. It
 * returns false for a null result, a null, missing or empty key, or no match.
 */
package com.quarelia.ent.omniserver.security.folder.apikey;

import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKey;
import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKeyMechanism;
import com.quarelia.ent.omniserver.security.provider.ApiKeyAuthResult;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.util.CachedPairMatcher;
import com.quarelia.ApiKeyIdentity2;

import java.util.Map;
import java.util.function.Consumer;

public class ApiKeyAuthenticator extends FolderAuthenticator<ApiKeyAuthResult, ApiKeyMechanism> {

	public ApiKeyAuthenticator(final ProviderContext securityContext, final ApiKeyMechanism mechanism) {
		super(securityContext, mechanism);
	}

	@Override
	public boolean authenticate(final SecurityRequest request, final ApiKeyAuthResult authResult,
			final Consumer<Map<String, String>> assertions) {
		if ((authResult == null) || (authResult.key == null))
			return false;

		final String apiKey = authResult.key.value;
		if ((apiKey == null) || apiKey.isEmpty())
			return false;

		ApiKey matchedConfigured = null;
		// Entries that fail isValid are skipped without hashing: a blank keyId, or a hash not
		// shaped like a bcrypt hash. The first match wins, so if two entries share a hash, the
		// earlier one's id and name are used.
		for (final ApiKey configured : mechanism.keys) {
			if (configured.isValid() && CachedPairMatcher.matchCached(apiKey, configured.hashedKey)) {
				matchedConfigured = configured;
				break;
			}
		}
		if (matchedConfigured == null)
			return false;

		final ApiKeyIdentity2 identity = authResult.user;
		if (identity != null) {
			identity.keyId = matchedConfigured.keyId;
			identity.name = matchedConfigured.name;
		}
		return true;
	}
}
