package com.quarelia.standardviews;

/**
 * Hands ViewContextProvider the handle of the view whose context it is loading.
 */
public interface ViewHandleProvider {

	ViewHandle currentHandle();
}
