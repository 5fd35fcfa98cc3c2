package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderAuth0;
import com.quarelia.ent.omniserver.security.token.TokenSupport;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;

import java.text.ParseException;
import java.util.Date;

import net.minidev.json.JSONObject;

/**
 * What a redirect from Auth0 in the middle of a sign-in brings to {@link Auth0RedirectHandler}: the Auth0 provider
 * of the folder, the claims of the session token that came with it (signed with the server's sign-in secret and
 * still valid), and the path of the folder that the user was on.
 */
final class RedirectContext {

	/** The request parameter that holds the session token. */
	static final String SESSION_TOKEN_PARAM = "session_token";

	/** The request parameter that holds the path of the folder the user was on. */
	static final String PATH_PARAM = "path";

	final OpenIDConnectProviderAuth0 provider;
	final JSONObject claims;
	/** The path of the folder the user was on; null where the request names none. */
	final String cancelHandler;

	private RedirectContext(OpenIDConnectProviderAuth0 provider, JSONObject claims, String cancelHandler) {
		this.provider = provider;
		this.claims = claims;
		this.cancelHandler = cancelHandler;
	}

	static RedirectContext fromRequest(HttpRequest2 req, ProjectSettings projectSettings) throws HttpException {
		var provider = Auth0RedirectHandler.findAuth0Provider(projectSettings);
		if (provider == null) {
			throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, "No Auth0 provider is set for this folder");
		}
		var secret = TokenSupport.getSigningSecret();
		if (secret == null) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, "No sign-in signing secret is set");
		}
		var token = req.queryParams.get(SESSION_TOKEN_PARAM);
		if (token == null) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, "The request holds no session token");
		}
		JWTClaimsSet claims;
		try {
			var jwt = SignedJWT.parse(token);
			if (!jwt.verify(new MACVerifier(secret))) {
				throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN, "The session token is not signed with the sign-in secret");
			}
			claims = jwt.getJWTClaimsSet();
		}
		catch (ParseException | JOSEException e) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, "The session token cannot be read");
		}
		if (!Auth0RedirectHandler.isWithinValidity(claims, new Date())) {
			throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN, "The session token has expired");
		}
		return new RedirectContext(provider, new JSONObject(claims.toJSONObject()), req.queryParams.get(PATH_PARAM));
	}
}
