package com.quarelia.ent.omniserver.security.folder.ldap;

import com.quarelia.ent.omniserver.security.provider.UserPrincipal;
import com.quarelia.util.HashUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The membership answers that one LDAP mechanism gave (see {@link LdapAuthCache}), by user. An answer serves only
 * the same name, domain and password, and only for a few minutes, after which the directory is asked again.
 */
class CacheEntry {

	private static final long TIME_TO_LIVE = TimeUnit.MINUTES.toMillis(5);

	private volatile ConcurrentHashMap<String, Answer> answers;

	private static final class Answer {
		final boolean matched;
		final long storedAt;

		Answer(boolean matched, long storedAt) {
			this.matched = matched;
			this.storedAt = storedAt;
		}
	}

	void initialize() {
		if (answers == null) {
			answers = new ConcurrentHashMap<>();
		}
	}

	void store(UserPrincipal principal, boolean matched) {
		initialize();
		answers.put(keyOf(principal), new Answer(matched, System.currentTimeMillis()));
	}

	/** The answer stored for the user, or null when there is none or it is too old. */
	Boolean lookup(UserPrincipal principal) {
		initialize();
		String key = keyOf(principal);
		Answer answer = answers.get(key);
		if (answer == null) {
			return null;
		}
		if (System.currentTimeMillis() - answer.storedAt > TIME_TO_LIVE) {
			answers.remove(key, answer);
			return null;
		}
		return answer.matched;
	}

	private static String keyOf(UserPrincipal principal) {
		return LdapAuthCache.buildCredentialKey(principal) + '\n' + (principal.secret == null ? "" : HashUtil.digestHex(principal.secret));
	}
}
