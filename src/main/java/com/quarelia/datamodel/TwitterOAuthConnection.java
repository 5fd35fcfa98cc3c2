/*
 * An OAuthConnection subtype that adds no fields of its own. Both copy paths delegate entirely to
 * the superclass, and copy() returns this subtype so the runtime class is kept.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo( group = "DataManagerApi", value = "TwitterOAuthConnection")
public class TwitterOAuthConnection extends com.quarelia.OAuthConnection {
	public TwitterOAuthConnection() {
	}



	public TwitterOAuthConnection( TwitterOAuthConnection copyFrom, com.quarelia.bean.ArgumentHolder marker ) {
		super( copyFrom, null );
	}



	@MethodAnnotation
	protected void copyFields( TwitterOAuthConnection copyFrom ) {
		super.copyFields( copyFrom );
	}



	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new TwitterOAuthConnection( this, null );
	}
}
