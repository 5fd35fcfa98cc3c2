package com.quarelia.dm._legacy;

/**
 * The listener that {@link ReportRegistry} puts on a model once the model has finished loading its nodes
 * ({@link ReportRegistry#onFinished}); disposing it takes it off the model again.
 */
class CompletionHandler extends AbstractListener {

	final ModelManager manager;

	CompletionHandler(ModelManager manager) {
		this.manager = manager;
	}

	/** Takes the listener off its model. */
	void dispose() {
		manager.removeListener(this);
	}
}
