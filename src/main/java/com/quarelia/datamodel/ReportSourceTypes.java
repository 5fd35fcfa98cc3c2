package com.quarelia.datamodel;

import java.util.List;

/**
 * The column sources of a Google Analytics report ({@link ReportPlanner}): BOTH_SOURCES are its dimensions and its
 * metrics, in the order the report's column headers give them to {@link ReportRowLoader}, and the name of the
 * block's output.
 */
enum ReportSourceTypes {
	BOTH_SOURCES;

	List<String> fieldsFor(GoogleAnalyticsOptions options) {
		return options.dimensions;
	}

	List<String> segmentFields(GoogleAnalyticsOptions options) {
		return options.metrics;
	}

	@SuppressWarnings("unchecked")
	String tableName(GoogleAnalyticsOptions options) {
		for (BlockDefinition<?> definition : DefinitionRegistry.getDefinitions()) {
			if (definition.getParamsClass() == GoogleAnalyticsOptions.class) {
				return ((BlockDefinition<GoogleAnalyticsOptions>) definition).keyFor(options);
			}
		}
		return null;
	}
}
