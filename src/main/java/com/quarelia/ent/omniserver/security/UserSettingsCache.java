package com.quarelia.ent.omniserver.security;

import com.quarelia.CacheKey;
import com.quarelia.UserProfileConfig;

import java.util.function.Function;

/**
 * The cache of user settings by user: the users' profiles that SecurityContext2 holds, each loaded where it is first
 * read.
 */
public class UserSettingsCache {

	public static final UserSettingsCache shared = new UserSettingsCache(SecurityContext2.INSTANCE);

	private final SecurityContext2 profiles;

	UserSettingsCache(SecurityContext2 profiles) {
		this.profiles = profiles;
	}

	/** Reads from the user's profile, loading it into the cache where it is not there yet; null without a user. */
	public <T> T get(CacheKey user, Function<UserProfileConfig, T> reader) {
		return profiles.read(user, reader);
	}
}
