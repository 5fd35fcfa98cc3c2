/*
 * Handles the OIDC consent callback by passing the incoming request and this resource's project to
 * Auth0RedirectHandler, which builds the response that is returned.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.provider.oidc.Auth0RedirectHandler;
import com.quarelia.util.CodedException;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Task handling the OIDC consent callback.
 */
@Exported
@ResourceAnnotation
@TypeMarker 
@ResourceDescription("oidc consent callback")
public class OidcConsentCallbackTask extends RemoteResource {

	 public OidcConsentCallbackTask(HttpRequest2 request, ProjectSettings settings) throws CodedException, HttpException {
		    // Resolves the request path with LAST_FOLDER_THAT_EXISTS rather than requiring an
		    // existing file.
		    super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
		  }
	 
	  @Override
	  public HttpResponse2 open() throws IOException, FileNotFoundException {
		// The handler's response is returned without any change.
		return Auth0RedirectHandler.handleRequest(peerName, project);
	  }

	@Override
	public boolean isCacheable() {
		return false;
	}
}
