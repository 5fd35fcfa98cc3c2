package com.quarelia.dm._legacy;

/**
 * The panel that edits a routing request of a {@link RequestSettings} kind (the C of the request family).
 */
public interface RequestContext<D extends RequestSettings<D, S, C>, S extends AbstractServerRequest<D, S, C>, C extends RequestContext<D, S, C>> {
}
