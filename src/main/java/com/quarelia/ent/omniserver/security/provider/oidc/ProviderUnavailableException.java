package com.quarelia.ent.omniserver.security.provider.oidc;

import org.apache.logging.log4j.Level;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Thrown where an OpenID Connect provider cannot be used because the server cannot reach or address it; the
 * admin settings report it (OpenIdConnectRuntimeSettings).
 */
public class ProviderUnavailableException extends AbstractHandler2 {

	public ProviderUnavailableException(String message) {
		super(message, null, Level.ERROR, "", HttpStatus2.CODE_503_SERVICE_UNAVAILABLE);
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request, OpenIDConnectSettings settings, AbstractEndpoint endpoint, boolean atRoot) {
		return HttpResponse2.textWithFlag(status, message, false);
	}
}
