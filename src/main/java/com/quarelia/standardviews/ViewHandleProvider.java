package com.quarelia.standardviews;

import com.google.common.base.Supplier;
import com.quarelia.Project;

/**
 * Hands ViewContextProvider the handle of the view whose context it is loading, and the project that owns the views
 * (which ProviderRegistry checks a block's access against).
 */
public abstract class ViewHandleProvider {

	/** The project that owns the views. */
	public final Supplier<Project> supplier;

	protected ViewHandleProvider(final Supplier<Project> supplier) {
		this.supplier = supplier;
	}

	public abstract ViewHandle currentHandle();
}
