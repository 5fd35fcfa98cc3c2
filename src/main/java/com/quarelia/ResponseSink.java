package com.quarelia;

/**
 * Receives the responses of a model request as they are converted: each partial
 * chunk of a stream, then the final response (AbstractConvertingStream).
 */
public interface ResponseSink {

	void accept(RequestMetrics<?> response);
}
