package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;

/**
 * Decides whether a request may call an endpoint; a deprecated endpoint names the one that guards it.
 */
@FunctionalInterface
public interface EndpointAuthorizer {

	boolean isAuthorized(HttpRequest2 request, AbstractEndpoint endpoint);
}
