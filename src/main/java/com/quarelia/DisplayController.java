package com.quarelia;

/**
 * The view model of a processing policy (see {@link ProcessingPolicy}).
 */
public class DisplayController<D extends ProcessingPolicy<D, T, C>, T extends DisplayTemplate<D, T, C>, C extends DisplayController<D, T, C>> extends ItemComponent<D, T, C> {
}
