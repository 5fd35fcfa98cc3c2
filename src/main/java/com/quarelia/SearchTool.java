package com.quarelia;

/**
 * The search tool a provider uses, as {@link SearchToolResolver#resolveSearchTool} picks it: the Brave
 * search API, the provider's own hosted web search, or none.
 */
public enum SearchTool {
	BRAVE,
	PROVIDER_HOSTED,
	UNAVAILABLE
}
