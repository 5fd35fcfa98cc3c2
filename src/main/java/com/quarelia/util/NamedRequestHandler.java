/*
 * Base for handlers that answer one exact URI. The final match method applies fixed checks in
 * order, and a subclass supplies only the response through getResponse. A null result means the
 * request was not handled.
 */
package com.quarelia.util;

public abstract class NamedRequestHandler extends RequestHandler {

	private final String expectedName;
	
	protected NamedRequestHandler( String expectedName ) {
		this.expectedName = expectedName;
	}


	@Override
	public final HttpResponse2 match(HttpRequest2 projectref) throws DataException2 {
		// A request claimed by FeatureGate is answered there before the name check, so it reaches
		// no subclass; after that, only body-method requests whose uri equals expectedName reach
		// getResponse.
		if (FeatureGate.isApplicable( projectref )) return FeatureGate.parseRequest( projectref );
		if (!projectref.isBodyMethod()) return null;
		if (!projectref.uri.equals( expectedName )) return null;
		return getResponse( projectref );
	}

	protected abstract HttpResponse2 getResponse( HttpRequest2 context ) throws DataException2;

}
