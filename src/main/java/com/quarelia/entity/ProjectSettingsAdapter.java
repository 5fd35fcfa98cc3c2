package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;

/**
 * Stand-in for the identity-provider client through which the token endpoint ({@link TokenEndpoint}) renews the
 * tokens of a server's sign-in. The sign-in service is not rebuilt here: the provider always refuses, so no token
 * is issued.
 */
public class ProjectSettingsAdapter implements Opener {

	private final ProjectSettings projectSettings;

	public ProjectSettingsAdapter(ProjectSettings projectSettings) {
		this.projectSettings = projectSettings;
	}

	/** Refuses: no provider signs anybody in here. */
	@Override
	public OpenResult open(HttpRequest2 request, ServerSettings2 settings, String returnURL) throws BeanCacheException {
		throw new BeanCacheException();
	}

	/** Refuses: no provider renews a token here. */
	@Override
	public OpenResult openWith(OAuthClientConfig oauthConfig, String portalID, ServerEntry server) throws BeanCacheException {
		throw new BeanCacheException();
	}
}
