package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerInfo;
import com.quarelia.util.HttpRequest2;

/**
 * Told of each request that a {@link RequestServlet} has handled, with its figures.
 */
public interface RequestListener {

	void onRequestHandled(HttpRequest2 request, ServerInfo requestStats);
}
