package com.quarelia;

/**
 * The editable part of a processing policy (see {@link ProcessingPolicy}): an {@link AbstractEditable} of the policy's kind.
 */
public abstract class DisplayTemplate<D extends ProcessingPolicy<D, T, C>, T extends DisplayTemplate<D, T, C>, C extends DisplayController<D, T, C>> extends AbstractEditable<D, T, C> {
}
