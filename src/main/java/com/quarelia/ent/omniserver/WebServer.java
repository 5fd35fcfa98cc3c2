package com.quarelia.ent.omniserver;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * The server that request handlers answer for, as they see it: it turns a request that failed into its answer.
 */
public interface WebServer {

	/**
	 * The answer to a request that failed with the given exception.
	 */
	HttpResponse2 errorResponse(Throwable e, HttpRequest2 request);
}
