/*
 * Answers a GET on /config/ with the scheduler configuration that the server holds, as JSON; one
 * shared instance, reachable through either constant, serves the endpoint.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import org.apache.logging.log4j.Logger;

/** The scheduler's configuration as the server holds it. */
public class ConfigHandler extends RestHandler2 {

	static final String path = "/config/";

	public static final ConfigHandler INSTANCE = new ConfigHandler();

	public static final ConfigHandler ENDPOINT = INSTANCE;

	private ConfigHandler() {
		super(path, HttpMethod2.GET);
	}

	@Override
	HttpResponse2 handle(final Logger log, final HttpRequest2 fullRequest, final HttpRequest2 request,
			final ServerContext server, final SecurityContext security) {

		// A non-null response from the base handler's check ends the request here, so the
		// configuration is read only once that check passes.
		final HttpResponse2 response = rejectIfDisabled(request);
		if (response != null) return response;

		// The server's query reads the configuration, and the cleared plain binder writes it out
		// as JSON text.
		return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(server.query(scc -> scc.schedulerConfig)));
	}
}
