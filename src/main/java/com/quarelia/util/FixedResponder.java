/*
 * Answers each request that the base class routes to it with one stored response: a clone taken at
 * construction, and the same instance is returned on every call.
 */
package com.quarelia.util;

public final class FixedResponder extends NamedRequestHandler {

	private final HttpResponse2 response;

	public FixedResponder( String name, HttpResponse2 response ) {
		super( name );
		this.response = response.clone();
	}

	@Override
	protected HttpResponse2 getResponse(HttpRequest2 projectref)
			throws DataException2 {
		return response;
	}

}
