/*
 * Exposes a POST-only endpoint that returns ThreadDump.dump() as a text response; other methods
 * get method-not-allowed, and anything thrown becomes the error handler's response.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ThreadDump;
import com.quarelia.util.res.Resource;

/**
 * Responds to POST requests with a dump of all threads
 */
public class SafeHandler extends BaseHandler {
	public SafeHandler(Resource info, DefaultErrorHandler errorHandler) {
		super(info, errorHandler);
	}

	@Override
	public HttpResponse2 respond(HttpRequest2 request) {
		HttpResponse2 t = null;

		try {
			if (request.isPost()) {
				t = buildResponse();
			}
			else {
				t = HttpResponse2.methodNotAllowed();
			}
		}
		catch (Throwable e) {
			// Catching Throwable turns errors raised while dumping into a response instead of
			// letting them escape respond.
			t = errorHandler.toResponse(e, request);
		}

		return t;
	}

	private HttpResponse2 buildResponse() {
		String s = ThreadDump.dump();
		
		return textResponse(s);
	}

}
