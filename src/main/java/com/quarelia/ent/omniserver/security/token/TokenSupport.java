package com.quarelia.ent.omniserver.security.token;

import com.quarelia.entity.IntegrationConfig2;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.ResourceServerAuth;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * What the tokens that the server signs for the sign-in flows share: the secret that signs them, from the server's
 * integration configuration, and how they name a served folder.
 */
public final class TokenSupport {

	private TokenSupport() {
	}

	/**
	 * The secret that signs the state of the server's sign-in flows, as the integration configuration keeps it;
	 * null where none is set.
	 */
	public static String getSigningSecret() {
		final IntegrationConfig2 config = ResourceServerAuth.INSTANCE.getSavedIntegrationConfig();
		if (config == null) return null;
		final String secret = config.omniscopeResourceServerStateSigningSecret;
		return secret == null || secret.isBlank() ? null : secret;
	}

	/**
	 * The path of a served folder from the project's root folder, as a token names it; null for no folder.
	 */
	public static String describeFolder(ProjectSettings projectSettings, Resource folder) {
		if (folder == null) return null;
		return ResourceLoader2.relativePath(projectSettings.getResource(), folder);
	}
}
