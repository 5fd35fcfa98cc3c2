package com.quarelia;

import com.quarelia.util.ProgressReporter;

public class ModelLoader<T, U, V> {

	/** Receives the progress of the model while it loads; null where nobody follows it. */
	protected final ProgressReporter progress;

	public ModelLoader() {
		this(null);
	}

	public ModelLoader(ProgressReporter progress) {
		this.progress = progress;
	}
}
