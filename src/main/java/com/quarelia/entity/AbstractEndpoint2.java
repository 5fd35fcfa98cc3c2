package com.quarelia.entity;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * A REST API endpoint ({@link AbstractRequestHandler2}) that answers its bound request with a response of its own
 * making: {@link #execute} hands the request to {@link #handle}.
 *
 * @param <REQUEST> the ReflectiveBean type to bind to.
 */
public abstract class AbstractEndpoint2<REQUEST extends ReflectiveBean> extends AbstractRequestHandler2<REQUEST, HttpResponse2> {

	protected AbstractEndpoint2(final String path, final Class<REQUEST> requestType) {
		super(path, requestType);
	}

	/** Whether the folder permissions allow the endpoint's use; none do unless the endpoint says so. */
	protected boolean isAuthorized(final FolderPermissions2 permissions) {
		return false;
	}

	@Override
	protected boolean isAllowed(final FolderPermissions2 permissions) {
		return isAuthorized(permissions);
	}

	/** Refuses the request unless the full scheduler may be used ({@link #checkAccess()}). */
	protected void checkEnabled() {
		checkAccess();
	}

	/** Refuses the request unless the full scheduler may be used, as {@link #checkEnabled()}. */
	protected void checkPreconditions() {
		checkEnabled();
	}

	@Override
	protected HttpResponse2 execute(final ServerContext server, final ApiContext apiContext, final HttpRequest2 httpRequest, final REQUEST request, final SecurityContext security) throws Exception {
		return handle(server, apiContext, httpRequest, request, security);
	}

	/** Answers the bound request (as {@link #handleRequest}, where the endpoint answers under that name). */
	protected HttpResponse2 handle(final ServerContext server, final ApiContext apiContext, final HttpRequest2 httpRequest, final REQUEST request, final SecurityContext security) throws Exception {
		return handleRequest(server, apiContext, httpRequest, request, security);
	}

	/** Answers the bound request; an endpoint answers here or in {@link #handle}; one that answers in neither has nothing at its path. */
	protected HttpResponse2 handleRequest(final ServerContext server, final ApiContext apiContext, final HttpRequest2 httpRequest, final REQUEST request, final SecurityContext security) throws Exception {
		return HttpResponse2.textWithStatus(HttpStatus2.CODE_404_NOT_FOUND, HttpStatus2.CODE_404_NOT_FOUND.reason);
	}
}
