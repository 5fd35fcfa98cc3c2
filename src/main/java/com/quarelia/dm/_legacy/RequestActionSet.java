package com.quarelia.dm._legacy;

/**
 * The portal search that PortalSearchPanel makes for its request.
 */
public class RequestActionSet extends Fetcher {
}
