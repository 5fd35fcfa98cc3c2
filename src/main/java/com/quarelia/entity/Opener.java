/*
 * Declares two ways to produce an OpenResult: from an HTTP request with server settings and a
 * return URL, or from an OAuth config for a portal and server.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;

public interface Opener {
	public OpenResult open(HttpRequest2 request, ServerSettings2 settings, String returnURL) throws BeanCacheException, Exception;

	public OpenResult openWith(OAuthClientConfig oauthConfig, String portalID, ServerEntry server) throws BeanCacheException, Exception;
}
