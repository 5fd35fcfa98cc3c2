package com.quarelia.entity;

import java.util.Locale;

/**
 * The scopes that an integration's clients may be granted (IntegrationDefinition.allowedScopes).
 * No scope string is named in the code; each is its constant's name in lower case.
 */
public enum ApiScope {
	PROJECT_API,
	WORKFLOW_API;

	/** The scope as clients request it. */
	public final String scope = name().toLowerCase(Locale.ROOT);
}
