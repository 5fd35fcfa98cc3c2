/*
 * Static helper that passes a connection's tenant ID, client ID and secret to AuthTokens for an
 * access token, and keeps one shared array of client beans.
 */
package com.quarelia.datamodel;

import com.quarelia.AuthTokens;
import com.quarelia.bean.Bean;

/**
 * Retrieves access tokens using client credentials.
 */
public class AuthTokenProvider
{

	private AuthTokenProvider()
	{
	}

	public static String fetchToken(final Microsoft365ConnectionOptions opts) throws Exception
	{
		return AuthTokens.fetchAccessToken(opts.tenantId, opts.clientId, opts.clientSecret);
	}
	/**
	 * Shared static state: every caller sees the array last passed to setClients, or null before
	 * any call.
	 */
	private static Bean[] clients;

	public static void setClients(Bean[] clients)
	{
		AuthTokenProvider.clients = clients;
	}

	public static Bean[] getClients()
	{
		return clients;
	}

}
