/*
 * Answers GET requests on one route by handing the sub-request to SwaggerDocs.INSTANCE, unless
 * rejectIfDisabled returns a response first. The single shared instance is created in the static
 * initializer, after its path string.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpMethod2;

import org.apache.logging.log4j.Logger;

public class GetHandler extends RestHandler2 {

	public static final GetHandler INSTANCE;

	private static final String path;

	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 109;
					break;
			}
			chars[index] = (char) (chars[index] ^ (116 ^ mask));
			index++;
		} while (index < chars.length);
		path = new String(chars).intern();
		// This must come after path is assigned, because the private constructor passes path to
		// the superclass.
		INSTANCE = new GetHandler();
	}

	private GetHandler() {
		super(path, HttpMethod2.GET);
	}

	@Override
	com.quarelia.util.HttpResponse2 handle(
			final Logger logger,
			final com.quarelia.util.HttpRequest2 request,
			final com.quarelia.util.HttpRequest2 subRequest,
			final com.quarelia.ent.omniserver.ServerContext serverContext,
			final com.quarelia.ent.omniserver.security.SecurityContext securityContext) throws com.quarelia.util.RequestException {

		final com.quarelia.util.HttpResponse2 response = rejectIfDisabled(request);
		// A non-null result ends handling here. A null result lets the request through to the docs
		// responder.
		if (response != null) return response;

		return SwaggerDocs.INSTANCE.respond(subRequest);
	}
}
