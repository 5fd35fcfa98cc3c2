package com.quarelia;

/**
 * A {@link RequestInterceptor} that adapts the request and response formats between the caller and the provider of a model.
 */
public abstract class ProtocolAdapter<T extends ApiRequest2, U extends RequestMetrics<T>> extends RequestInterceptor<T, U> {

	public ProtocolAdapter(AiModelProfile profile) {
		super(profile);
	}
}
