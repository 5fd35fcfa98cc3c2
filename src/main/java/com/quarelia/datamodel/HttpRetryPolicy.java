package com.quarelia.datamodel;

import com.quarelia.RetryPolicy;

/**
 * How the requests of an HTTP request block are retried (HttpRequestHandler): a minute for one attempt, three
 * further attempts, the first after a second and at most half a minute apart.
 */
public final class HttpRetryPolicy extends RetryPolicy {

	public static final HttpRetryPolicy INSTANCE = new HttpRetryPolicy();

	private HttpRetryPolicy() {
		super(60000, 3, 1000, 30000);
	}
}
