/*
 * Routes requests under the API prefix to the parent ApiRouteHandler with that prefix removed, and
 * answers any path that resolveApiPath cannot resolve with a plain-text 404.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

public class NotFoundHandler extends ApiRouteHandler
{
	private static final String notFoundMessage;
	static
	{
		// Decodes the not-found message.
		final char[] cbuf = "".toCharArray();
		int cidx = 0;
		if (cbuf.length > 0) do
		{
			cbuf[cidx] = (char)(cbuf[cidx] ^ 91 ^ (new int[] {
				102, 101, 39, 58, 78, 64, 70
			})[cidx % 7]);
			cidx++;
		} while (cidx < cbuf.length);
		notFoundMessage = new String(cbuf).intern();
	}

	public NotFoundHandler(final ItemSync daffodilSession)
	{
		super(daffodilSession);
	}

	@Override
	public HttpResponse2 load(final HttpRequest2 req)
	{
		final String dmApiPath = resolveApiPath(req.path);

		// A null from resolveApiPath is treated as no match, so the parent handler is never called
		// for such paths.
		if (dmApiPath == null) return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, NotFoundHandler.notFoundMessage, false);

		// The substring keeps only the part after dmApiPrefix, so the resolved path must be at
		// least as long as that prefix.
		return super.load(req.withPathSuffix(dmApiPath.substring(dmApiPrefix.length())));
	}

}
