package com.quarelia;

/**
 * The filters that a dashboard assistant is told about: with the legacy strategy only the visible filter devices,
 * which it adds or removes without any state; else the active filters with their state.
 */
public enum FilterMode {
	VISIBLE_FILTERS,
	ACTIVE_FILTERS;

	/** The mode that the report integration of the context asks for (its useLegacyFiltersStrategy setting). */
	static FilterMode resolve(final AssistantKind assistant, final IntegrationContext<? extends ReportAiSettings> context) {
		return context.integration.useLegacyFiltersStrategy ? VISIBLE_FILTERS : ACTIVE_FILTERS;
	}
}
