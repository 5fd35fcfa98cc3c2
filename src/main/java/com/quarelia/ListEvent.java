package com.quarelia;

/**
 * What a list worker hears when its list changed ({@link DelegatingWorker2#accept(ListEvent)}): the list's
 * {@link ItemListModel} is one.
 */
public interface ListEvent {
}
