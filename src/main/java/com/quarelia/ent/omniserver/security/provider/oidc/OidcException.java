package com.quarelia.ent.omniserver.security.provider.oidc;

import org.apache.logging.log4j.Level;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Thrown where a sign-in through an OpenID Connect provider fails; the detail, where given, is logged with the message.
 */
public class OidcException extends AbstractHandler2 {

	public OidcException(String message) {
		this(message, null);
	}

	public OidcException(String message, String detail) {
		super(message, detail, Level.WARN, "", HttpStatus2.CODE_401_UNAUTHORIZED);
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request, OpenIDConnectSettings settings, AbstractEndpoint endpoint, boolean atRoot) {
		return HttpResponse2.textWithFlag(status, message, false);
	}
}
