/*
 * Answers the server's startup warnings for an administrator's list-directory app as JSON. The
 * path only has to reach an existing folder. Each request gathers the warnings again through
 * StartupWarnings, with an empty request and the current server context.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Answers the warnings of the server that an administrator's list-directory app shows (ActionType.GET_APP_WARNINGS):
 * those that {@link StartupWarnings} gathers.
 */
@ResourceDescription("app warnings")
@RequiresPermission(Permission2.ADMIN_SERVER_GLOBAL)
public class ListDirWithDataResource extends RemoteResource<ListDirectoryAppRequest> {

	public ListDirWithDataResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		// Not cacheable, so a later request sees warnings raised since the last one.
		return false;
	}

	@Override
	public HttpResponse2 open() throws Exception {
		// Errors met while gathering are handled by the project's logger.
		final ApiContext apiContext = new ApiContext(new DefaultErrorHandler(project.getLogger()), project);
		final AppWarningsResponse response = StartupWarnings.INSTANCE.handle(ServerContext.current(), apiContext, peerName, new GetAppWarningsRequest(), securityContext);
		// The response is serialized with the typeFilterA binder.
		return RestApi.toResponse(JsonBinder.typeFilterA, peerName, response);
	}
}
