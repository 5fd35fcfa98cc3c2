package com.quarelia;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Registries;
import com.quarelia.util.RequestException;
import com.quarelia.util.WebException;

/**
 * Routes a web request to the request handlers of the program's own server (util.Registries).
 */
public enum RequestRouter {
	DEFAULT;

	/** The answer of the default server's handlers to the request; one that none of them answers fails as a WebException. */
	public HttpResponse2 handle(final HttpRequest2 request) throws WebException {
		try {
			return Registries.getDefault().handleRequest(request);
		} catch (final RequestException e) {
			throw new WebException(e.getMessage(), e);
		}
	}
}
