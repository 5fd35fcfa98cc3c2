/*
 * Handles pull-from-origin REST requests. The body is parsed into a PullFromOriginRequest, whose
 * path serves as its key and whose local server form token serves as its label. Processing builds
 * a PullFromOriginTask.
 */
package com.quarelia.entity;

import com.quarelia.PullFromOriginRequest;
import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.OperationFailedException;

/**
 * Form provider for local server form requests.
 */
public final class LocalServerFormProvider extends RestHandler<PullFromOriginRequest> {

	@Override
	public PullFromOriginRequest parseRequest(HttpRequest2 req, String body) throws RestApiException, ApiProblem {
		return RestApi.parse(JsonBinder.typeFilterA, req, PullFromOriginRequest.class, false, body);
	}

	@Override
	protected String formatKey(PullFromOriginRequest request) {
		return request.path;
	}

	@Override
	protected String formatLabel(PullFromOriginRequest request) {
		return request.localServerFormToken;
	}

	@Override
	protected BaseResource process(PullFromOriginRequest request, HttpRequest2 req, ProjectSettings config) throws OperationFailedException, HttpException {

		// The task is built from the HTTP request and project settings alone.
		return new PullFromOriginTask(req, config);
	}
}
