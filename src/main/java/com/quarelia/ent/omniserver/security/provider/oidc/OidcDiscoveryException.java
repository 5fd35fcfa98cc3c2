package com.quarelia.ent.omniserver.security.provider.oidc;

import org.apache.logging.log4j.Level;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Thrown where the settings of an OpenID Connect provider cannot be found or read; the detail, where given, is logged with the message.
 */
public class OidcDiscoveryException extends AbstractHandler2 {

	public OidcDiscoveryException(String message) {
		this(message, null);
	}

	public OidcDiscoveryException(String message, String detail) {
		super(message, detail, Level.WARN, "", HttpStatus2.CODE_502_BAD_GATEWAY);
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request, OpenIDConnectSettings settings, AbstractEndpoint endpoint, boolean atRoot) {
		return HttpResponse2.textWithFlag(status, message, false);
	}
}
