package com.quarelia.ent.omniserver.security.provider.oidc;

import org.apache.logging.log4j.Level;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Thrown where a request to an OpenID Connect provider fails; the detail, where given, is logged with the message.
 */
public class OidcRequestException extends OidcConfigException {

	public OidcRequestException(String message) {
		this(message, null);
	}

	public OidcRequestException(String message, String detail) {
		super(message, detail, Level.WARN, "", HttpStatus2.CODE_502_BAD_GATEWAY);
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request, OpenIDConnectSettings settings, AbstractEndpoint endpoint, boolean atRoot) {
		return HttpResponse2.textWithFlag(status, message, false);
	}
}
