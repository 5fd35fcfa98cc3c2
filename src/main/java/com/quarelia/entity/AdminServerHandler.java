package com.quarelia.entity;

import com.quarelia.ent.omniserver.OmniWebApp;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Answers the admin requests of the server: the status of the licence activation and whether the web server
 * runs. Any other request is left to the handlers after it.
 */
public class AdminServerHandler {

	private AdminServerHandler() {
	}

	/**
	 * Answers an admin request to the current server; null where the request is not one of them.
	 */
	public static HttpResponse2 handleRequest(HttpRequest2 request) {
		return handleServerRequest(ServerContext.current(), request);
	}

	/**
	 * Answers an admin request to the given server, which may be null while it starts; null where the
	 * request is not one of them.
	 */
	public static HttpResponse2 handleServerRequest(ServerContext server, HttpRequest2 request) {
		if (OmniWebApp.ACTIVATION_STATUS_PATH.equals(request.path)) {
			return ActivationManager.INSTANCE.getResponse();
		}
		if (OmniWebApp.WEB_SERVER_STATUS_PATH.equals(request.path)) {
			if (server == null || !server.isRunning()) {
				return HttpResponse2.plainTextOk(OmniWebApp.NOT_INITIALISED_MESSAGE);
			}
			return HttpResponse2.plainTextOk(String.valueOf(server.isRunning()));
		}
		return null;
	}
}
