package com.quarelia.dm._legacy;

/**
 * Base of the items that a remote request's descriptor offers ({@link NamedDescriptor#getItem}), typed with
 * the descriptor and the request they belong to.
 */
public abstract class AbstractItem<D extends NamedDescriptor<D, T, B>, T extends AbstractRemoteRequest<D, T, B>, B extends AbstractItem<D, T, B>> {
}
