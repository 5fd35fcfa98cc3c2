package com.quarelia;

/**
 * The filters whose state keys a view's assistant is given: with the legacy strategy the visible filter devices,
 * else the active filters (the same choice as {@link FilterMode} for the dashboard prompt).
 */
public enum FilterPlacement {
	VISIBLE_FILTERS,
	ACTIVE_FILTERS;

	/** The placement that the integration of the context asks for (its useLegacyFiltersStrategy setting). */
	static FilterPlacement resolve(final AssistantKind assistant, final IntegrationContext<? extends ReportAiSettings> context) {
		return context.integration.useLegacyFiltersStrategy ? VISIBLE_FILTERS : ACTIVE_FILTERS;
	}
}
