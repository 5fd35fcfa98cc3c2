/*
 * Answers GET requests on the status path with the scheduler's running task names as JSON. The
 * handler's disabled check runs first and may reply instead.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import org.apache.logging.log4j.Logger;

/** The scheduler's status: the names of the tasks whose jobs run now. */
public class StatusHandler extends RestHandler2 {

	static final String path = "/status/";

	public static final StatusHandler INSTANCE = new StatusHandler();

	/**
	 * Same object as INSTANCE, under a second name.
	 */
	public static final StatusHandler ENDPOINT = INSTANCE;

	private StatusHandler() {
		super(path, HttpMethod2.GET);
	}

	@Override
	HttpResponse2 handle(final Logger log, final HttpRequest2 fullRequest, final HttpRequest2 request,
			final ServerContext server, final SecurityContext security) {

		// A non-null reply from the disabled check is returned unchanged, so the scheduler is not
		// read then.
		final HttpResponse2 response = rejectIfDisabled(request);
		if (response != null) return response;

		return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(server.getScheduler().getRunningTaskNames()));
	}
}
