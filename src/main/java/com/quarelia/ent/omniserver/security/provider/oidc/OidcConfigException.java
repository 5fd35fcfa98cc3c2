package com.quarelia.ent.omniserver.security.provider.oidc;

import org.apache.logging.log4j.Level;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Thrown where the OpenID Connect sign-in cannot go on because of how the server or the request is set up;
 * the request is answered with the message as a server error.
 */
public class OidcConfigException extends AbstractHandler2 {

	public OidcConfigException(LoginSettings settings, String message) {
		super(message, null, Level.ERROR, "", HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR);
	}

	/** For the kinds of configuration failure that answer with their own level and status. */
	protected OidcConfigException(String message, String reason, Level level, String logText, HttpStatus2 status) {
		super(message, reason, level, logText, status);
	}

	public OidcConfigException(HttpRequest2 request, String message) {
		this(request, message, null);
	}

	public OidcConfigException(HttpRequest2 request, String message, Throwable cause) {
		super(message, request == null ? null : request.path, Level.ERROR, "", HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, cause);
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request, OpenIDConnectSettings settings, AbstractEndpoint endpoint, boolean atRoot) {
		return HttpResponse2.textWithFlag(status, message, false);
	}
}
