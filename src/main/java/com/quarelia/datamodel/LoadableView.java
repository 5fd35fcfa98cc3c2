package com.quarelia.datamodel;

/**
 * A view of a block's output whose content is read only when asked for: {@link #ensureLoaded()} reads it before the
 * view is served.
 */
public interface LoadableView {

	/** Reads the view's content where it has not been read yet. */
	void ensureLoaded();
}
