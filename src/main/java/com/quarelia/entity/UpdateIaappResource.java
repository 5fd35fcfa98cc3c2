/*
 * Answers the licence's limit on open projects and whether the registry of open items has reached
 * it. The answer is worked out anew on each call and never cached.
 */
package com.quarelia.entity;

import com.quarelia.ItemRegistry3;
import com.quarelia.LicenceManager;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Answers how many projects the licence lets the server hold open at once, and whether it holds that many now
 * (ActionType.GET_MAX_PROJ_OPEN_LIMIT).
 */
@ResourceDescription("max open projects limit")
@RequiresPermission(Permission2.LIST_DIRECTORY)
public class UpdateIaappResource extends RemoteResource<ListDirectoryAppRequest> {

	public UpdateIaappResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public HttpResponse2 open() {
		final GetMaxProjectOpenLimitResponse response = new GetMaxProjectOpenLimitResponse();
		response.maxLimit = LicenceManager.getCurrentFeatures().maxProjectsAllowedToOpen;
		// The limit counts as reached at equality: with a limit of 5 and 5 keys registered,
		// limitReached is true, and a limit of 0 is always reached.
		response.limitReached = ItemRegistry3.INSTANCE.getKeys().size() >= response.maxLimit;
		return RestApi.toResponse(JsonBinder.typeFilterA, peerName, response);
	}
}
