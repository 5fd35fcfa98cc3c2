package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;

import java.util.Collections;

/**
 * Answers a search of the scheduler app (SchedulerAppHandler): the scheduler's tasks and options, or the project
 * automation schedules where the request asks for those, that match the searched text (SchedulerMenuBuilder).
 */
final class SearchOptionsBuilder {

	private SearchOptionsBuilder() {
	}

	static AdminAppSearchResponse build(ServerContext server, ApiContext apiContext, HttpRequest2 httpRequest,
			AdminAppSearchRequest request, SecurityContext security) {
		final GroupedResult result = SchedulerMenuBuilder.buildItems(server, request.beanToSearch,
				Collections.singletonList(ModelItem.SCHEDULER), request.searchText, request.forProjectAutomationSchedule);
		final AdminAppSearchResponse response = new AdminAppSearchResponse();
		response.searchText = request.searchText;
		// SchedulerMenuBuilder builds its result with whether more items matched than it lists
		response.hasMaxLimitReached = result.complete;
		response.resultsByCategoryItem.putAll(result.groups);
		return response;
	}
}
