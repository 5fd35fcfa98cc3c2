package com.quarelia.util;

public abstract class NamedRequestHandler extends RequestHandler {

	private final String expectedName;
	
	protected NamedRequestHandler( String expectedName ) {
		this.expectedName = expectedName;
	}


	@Override
	public final HttpResponse2 match(ProjectRef projectref) throws DataException2 {
		if (FeatureGate.isApplicable( projectref )) return FeatureGate.parseRequest( projectref );
		if (!projectref.isBodyMethod()) return null;
		if (!projectref.uri.equals( expectedName )) return null;
		return getResponse( projectref );
	}

	protected abstract HttpResponse2 getResponse( ProjectRef context ) throws DataException2;

}
