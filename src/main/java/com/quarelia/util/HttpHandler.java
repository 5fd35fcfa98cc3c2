package com.quarelia.util;

/**
 * A handler of the requests to one path of the server: it tells its path, whether a request is for it, and answers
 * it (null where the request is not for it).
 */
public interface HttpHandler {

	String getPath();

	boolean matchesPath(HttpRequest2 request);

	HttpResponse2 handle(HttpRequest2 request);
}
