package com.quarelia.dm._legacy;

/**
 * Base of the services that fetch their results from a remote server ({@link RemoteQueryService}).
 * Not the {@link com.quarelia.RemoteService} annotation, which marks a class served over the REST API.
 */
public abstract class RemoteService extends HttpHelper {
}
