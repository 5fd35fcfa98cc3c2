package com.quarelia.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The server's API endpoints, in the order that {@link AbstractRequestHandler2#dispatch} matches a request's path
 * against them.
 */
final class EndpointRegistry {

	static final List<AbstractRequestHandler2<?, ?>> endpoints = Collections.unmodifiableList(Arrays.<AbstractRequestHandler2<?, ?>>asList(
			ApprovalEndpoint.INSTANCE,
			BlockUpdateHandler.INSTANCE,
			DashboardsEndpoint.INSTANCE,
			ExportHandler2.INSTANCE,
			JobDeleteHandler.INSTANCE,
			ModelDetailsHandler.INSTANCE,
			ModelDownloadHandler.INSTANCE,
			ModelUpdateProcessor.INSTANCE,
			RetrieveModelEndpoint.INSTANCE,
			SchedulerTaskEndpoint.INSTANCE,
			StartupWarnings.INSTANCE,
			TaskImportEndpoint.INSTANCE));

	private EndpointRegistry() {
	}
}
