package com.quarelia.entity;

import com.quarelia.OpenIdUserIdentity;
import com.quarelia.ResourceServerIntegrationInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The tokens that {@link TokenEndpoint2} issued, held in memory: each under its client, the connection it was issued
 * for (the address of the system, or none) and its user, and found again by its access token or by the refresh token
 * that was handed out for it.
 */
public class TokenStore {

	private final Map<String, ServerEntry> byKey = new HashMap<>();
	private final Map<String, String> keyByAccessToken = new HashMap<>();
	private final Map<String, String> keyByRefreshToken = new HashMap<>();

	private static String keyOf(String clientId, String url, OpenIdUserIdentity identity) {
		return clientId + '\n' + url + '\n' + (identity == null ? null : identity.providerIssuer + '\n' + identity.email);
	}

	/** The token issued to the client for the connection and user, or null. */
	public synchronized ResourceServerIntegrationInfo findToken(String clientId, String url, OpenIdUserIdentity identity) {
		final ServerEntry entry = byKey.get(keyOf(clientId, url, identity));
		return entry == null ? null : entry.connection;
	}

	/** Whether a token may be handed to the client for the connection and user: one was stored for them. */
	public synchronized boolean isAllowed(String clientId, String url, OpenIdUserIdentity identity) {
		final ServerEntry entry = byKey.get(keyOf(clientId, url, identity));
		return entry != null && entry.connection.enabled;
	}

	public synchronized ServerEntry findByAccessToken(String accessToken) {
		final String key = accessToken == null ? null : keyByAccessToken.get(accessToken);
		return key == null ? null : byKey.get(key);
	}

	/** The entry whose handed-out refresh token this is, or null. */
	public synchronized ServerEntry findByRefreshToken(String refreshToken) {
		final String key = refreshToken == null ? null : keyByRefreshToken.get(refreshToken);
		return key == null ? null : byKey.get(key);
	}

	/** Stores the token for the client, its user and the user's connection (whose id is the connection's address). */
	public synchronized void storeToken(String clientId, ResourceServerIntegrationInfo token, OpenIdUserIdentity identity, LinkStyle user) {
		final String key = keyOf(clientId, user.id, identity);
		remove(key);
		byKey.put(key, new ServerEntry(token, identity, clientId, user));
		if (token.accessToken != null) {
			keyByAccessToken.put(token.accessToken, key);
		}
		if (token.thirdPartyRefreshToken != null) {
			keyByRefreshToken.put(token.thirdPartyRefreshToken, key);
		}
	}

	/** Makes the new access token stand for the old one of the client and user. */
	public synchronized void replaceAccessToken(String clientId, String oldAccessToken, String newAccessToken, OpenIdUserIdentity identity) {
		final String key = oldAccessToken == null ? null : keyByAccessToken.remove(oldAccessToken);
		if (key != null && newAccessToken != null) {
			keyByAccessToken.put(newAccessToken, key);
		}
	}

	/** Forgets the handed-out refresh token. */
	public synchronized void removeToken(String refreshToken) {
		if (refreshToken != null) {
			keyByRefreshToken.remove(refreshToken);
		}
	}

	/** Forgets the token of the client for the connection and user, with its access and refresh tokens. */
	public synchronized void revokeToken(String clientId, String url, OpenIdUserIdentity identity) {
		remove(keyOf(clientId, url, identity));
	}

	private void remove(String key) {
		if (byKey.remove(key) == null) {
			return;
		}
		for (Iterator<String> it = keyByAccessToken.values().iterator(); it.hasNext();) {
			if (key.equals(it.next())) {
				it.remove();
			}
		}
		for (Iterator<String> it = keyByRefreshToken.values().iterator(); it.hasNext();) {
			if (key.equals(it.next())) {
				it.remove();
			}
		}
	}
}
