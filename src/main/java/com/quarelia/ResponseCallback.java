package com.quarelia;

/**
 * The caller's listener of a model request: told of each response that the
 * request executor hands on (the direct and single-shot loaders call it once,
 * the streaming loader hands it to the stream as its sink).
 */
public interface ResponseCallback extends ResponseSink {

	void onResponse(RequestMetrics<?> response);

	@Override
	default void accept(RequestMetrics<?> response) {
		onResponse(response);
	}
}
