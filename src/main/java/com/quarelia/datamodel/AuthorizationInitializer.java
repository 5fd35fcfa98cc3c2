/*
 * Sets the same fixed Authorization header value, given at construction, on every HTTP request
 * this Google client initializer is applied to.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

class AuthorizationInitializer implements HttpRequestInitializer {
	final String authorization;

	AuthorizationInitializer(String authorization) {
		this.authorization = authorization;
	}

	public void initialize(HttpRequest request) {
	    request.getHeaders().setAuthorization(authorization);
	}
}
