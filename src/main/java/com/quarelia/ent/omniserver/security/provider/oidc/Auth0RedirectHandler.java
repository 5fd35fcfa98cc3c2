/*
 * Handles a POST that starts an OpenID Connect login through a configured provider, with two steps
 * chosen by whether one query parameter is present. Without it, the handler fills a page template
 * with HTML-escaped values from the request and the redirect context. With it, the handler
 * resolves a folder from the context's cancel-handler path and signs a short-lived HS256 JWT. It
 * then answers 302 to the provider endpoint with that token appended. Every literal comes from a
 * string table that the static initializer fills once, and the handlers read it by fixed index.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.KeyLengthException;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderAuth0;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.ent.omniserver.security.token.TokenSupport;
import com.quarelia.entity.PathMatchMode;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.FolderConfigHelper;
import com.quarelia.entity.FolderConfigResult;
import com.quarelia.entity.ResolvedResource;
import com.quarelia.entity.ResourceResolver3;
import com.quarelia.entity.ProjectLocator;
import com.quarelia.util.res.Resource;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.datamodel.AutoDetectMode;
import com.quarelia.util.Messages;
import com.quarelia.util.HttpStatus2;
import com.quarelia.FeatureGuard;

import java.io.IOException;
import java.util.Date;

public class Auth0RedirectHandler {

	public static final String EMPTY = "";

	/**
	 * The same tolerance is applied on both sides of exp and nbf, and it is also the whole
	 * lifetime of tokens minted in createSignedToken, so changing it affects both.
	 */
	private static final long CLOCK_SKEW_MILLIS = 60_000;

	/**
	 * decode reads this with i % 7, so it needs at least seven entries.
	 */
	private static final int[] MASK = { 85, 47, 52, 75, 107, 75, 43 };

	private static final String[] STRINGS;

	static {
		// Sized 28 because the highest slot read is 27; the second decode call starts at the count
		// returned by the first, so the two ranges sit back to back.
		String[] strings = new String[28];
		int count = decode("", 15, 34, strings, 0);
		decode("", 6, 39, strings, count);
		STRINGS = strings;
	}

	// Each masked chunk is followed by a char giving the length of the next chunk
	private static int decode(String data, int length, int key, String[] out, int index) {
		int pos = 0;
		// Empty data returns index unchanged and leaves the slots untouched.
		if (data.isEmpty()) return index;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each char is XORed with key ^ MASK[i % 7]; i restarts at 0 for every chunk, so
				// char 7 of a chunk uses MASK[0] again.
				chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
			}
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			// The char after a chunk is read by its char code as the next chunk's length, and
			// pos++ skips it.
			length = data.charAt(pos);
			pos++;
		}
	}

	/**
	 * Missing exp or nbf passes. Example with exp at 10:00:00: now 10:00:59 returns true, now
	 * 10:01:01 returns false.
	 */
	static boolean isWithinValidity(JWTClaimsSet claims, Date now) {
		var exp = claims.getExpirationTime();
		if (exp != null && now.getTime() > exp.getTime() + CLOCK_SKEW_MILLIS) {
			return false;
		}

		var nbf = claims.getNotBeforeTime();
		if (nbf != null && now.getTime() < nbf.getTime() - CLOCK_SKEW_MILLIS) {
			return false;
		}

		return true;
	}

	/**
	 * Looks up the folder config at the project's own resource and returns null if there is none
	 * or it has no secondary part.
	 */
	static OpenIDConnectProviderAuth0 findAuth0Provider(ProjectSettings project) {
		Resource x = project.getResource();
		var folderConfigHelper = new FolderConfigHelper(project.config.defaultFolderConfig, x, project.getLogger());
		var configAtResource = folderConfigHelper.find(x);
		if (configAtResource == null || configAtResource.secondary == null) {
			return null;
		}

		return extractAuth0Provider(configAtResource.secondary.openIDConnectSettings);
	}

	/**
	 * Returns a provider only when enabled is exactly TRUE, so null counts as off, and the list
	 * holds exactly one entry of this type; two providers give null.
	 */
	static OpenIDConnectProviderAuth0 extractAuth0Provider(OpenIDConnectSettings openIDConnectSettings) {
		if (openIDConnectSettings == null) {
			return null;
		}
		if (!Boolean.TRUE.equals(openIDConnectSettings.enabled)) {
			return null;
		}

		var configuredProviders = openIDConnectSettings.providers;
		if (configuredProviders != null && configuredProviders.size() == 1) {
			var openIDConnectProvider = configuredProviders.get(0);
			if (openIDConnectProvider instanceof OpenIDConnectProviderAuth0) {
				return (OpenIDConnectProviderAuth0) openIDConnectProvider;
			}
		}

		return null;
	}

	public static HttpResponse2 handleRequest(HttpRequest2 req, ProjectSettings projectSettings) {
		// The feature check runs before the method check, so even a POST fails here.
		if (!FeatureGuard.canUseExtension()) {
			return req.badRequestWithMessage(STRINGS[25]);
		}

		if (req.isPost()) {
			try {
				return buildRedirect(req, projectSettings);
			}
			catch (HttpException e) {
				// Any HttpException from the redirect steps becomes its own response instead of
				// propagating.
				return e.code;
			}
		}
		else {
			return req.badRequest();
		}
	}

	private static HttpResponse2 buildRedirect(HttpRequest2 req, ProjectSettings projectSettings) throws HttpException {
		var redirectContext = RedirectContext.fromRequest(req, projectSettings);

		// Only the presence of the key matters, not its value.
		var isDirectRequest = !req.queryParams.containsKey(STRINGS[6]);
		if (isDirectRequest) {
			return buildRedirectUrl(req, redirectContext);
		}

		Resource folder = null;
		{
			var cancelHandler = redirectContext.cancelHandler;
			if (cancelHandler == null) {
				// A null handler is treated as an empty path so that resolution still runs.
				cancelHandler = "";
			}
			// Resolves to the last existing folder on the path
			try {
				var resolvedResource = new ResolvedResource(projectSettings, cancelHandler, PathMatchMode.LAST_FOLDER_THAT_EXISTS, req, false);
				Resource r = resolvedResource.resource;
				if (r == null) {
					projectSettings.getLogger().debug(STRINGS[22] + cancelHandler);
					throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST,
							Messages.get(STRINGS[7]));
				}
				var helper = new FolderConfigHelper(projectSettings.config.defaultFolderConfig, projectSettings.getResource(),
						projectSettings.getLogger());
				FolderConfigResult config = helper.locate(r);
				// folder stays null when the located config has no metadata, and describeFolder
				// then receives null.
				if (config.metadata != null) {
					folder = config.metadata.location;
				}
			}
			catch (HttpException e) {
				// The 400 thrown just above is caught here and returned directly.
				return e.code;
			}
			catch (IOException e) {
				throw ErrorLogger.wrap(e);
			}
		}

		var hmacSecret = TokenSupport.getSigningSecret();
		if (hmacSecret == null) {
			// Without a signing secret no token can be made, so the request ends with 400.
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[4]);
		}
		try {
			String jwt = createSignedToken(req, projectSettings, redirectContext, folder, hmacSecret);
			// The URL is the endpoint, then a fixed separator and the URL-encoded parameter, then
			// another separator and the serialized token.
			String redirectTo = redirectContext.provider.getEndpoint()
					+ STRINGS[2] + AutoDetectMode.urlEncode(req.queryParams.get(STRINGS[23]))
					+ STRINGS[12] + jwt;
			return HttpResponse2.withDisposition(HttpStatus2.CODE_302_FOUND, redirectTo);
		}
		catch (JOSEException e) {
			throw ErrorLogger.wrap(e);
		}
	}

	private static String createSignedToken(HttpRequest2 req, ProjectSettings projectSettings,
			RedirectContext redirectContext, Resource folder, String hmacSecret) throws KeyLengthException, JOSEException {
		// Subject and issuer are copied from the redirect context's claims.
		String user = redirectContext.claims.getAsString(STRINGS[19]);
		String issuer = redirectContext.claims.getAsString(STRINGS[18]);

		JWSHeader header = new JWSHeader.Builder(JWSAlgorithm.HS256).type(JOSEObjectType.JWT).build();

		var now = new Date();

		// The token is valid from now until now plus CLOCK_SKEW_MILLIS; issued at t, it expires at
		// t+60000 ms. The mode claim takes one of two fixed values depending on whether a
		// parameter is present.
		JWTClaimsSet claimsSet = new JWTClaimsSet.Builder()
				.subject(user)
				.issuer(issuer)
				.issueTime(now)
				.notBeforeTime(now)
				.expirationTime(new Date(now.getTime() + CLOCK_SKEW_MILLIS))
				.claim(STRINGS[23], req.queryParams.get(STRINGS[23]))
				.claim(STRINGS[3], req.queryParams.get(STRINGS[0]) != null ? STRINGS[20] : STRINGS[15])
				.claim(STRINGS[27], TokenSupport.describeFolder(projectSettings, folder))
				.build();

		SignedJWT signedJWT = new SignedJWT(header, claimsSet);
		signedJWT.sign(new MACSigner(hmacSecret));

		return signedJWT.serialize();
	}

	private static HttpResponse2 buildRedirectUrl(HttpRequest2 req, RedirectContext redirectContext) {
		Resource predefRoot = ResourceResolver3.getDefaultRoot();
		String html = ProjectLocator.findFile(predefRoot, predefRoot, STRINGS[1], true).getResource().getPath();
		// Both parameters are required, and a missing one gives 400 after the template lookup has
		// already run.
		if (!req.queryParams.containsKey(STRINGS[8])) {
			return req.badRequest();
		}
		if (!req.queryParams.containsKey(STRINGS[14])) {
			return req.badRequest();
		}
		// Each value is escaped before substitution, so request data cannot add markup to the
		// page.
		html = html.replace(STRINGS[17], escapeHtml(redirectContext.claims.getAsString(STRINGS[16])));
		html = html.replace(STRINGS[13], escapeHtml(req.queryParams.get(STRINGS[23])));
		html = html.replace(STRINGS[21], escapeHtml(req.queryParams.get(STRINGS[24])));
		return HttpResponse2.plainTextOk(html);
	}

	/**
	 * Null becomes EMPTY; the five characters < > " ' & are swapped for table entries, and
	 * everything else is copied as is.
	 */
	static String escapeHtml(String s) {
		if (s == null) {
			return EMPTY;
		}
		// The extra 16 chars of capacity leave room for a few expansions without regrowth.
		final StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			switch (s.charAt(i)) {
			case '<':
				sb.append(STRINGS[9]);
				break;
			case '>':
				sb.append(STRINGS[5]);
				break;
			case '"':
				sb.append(STRINGS[26]);
				break;
			case '\'':
				sb.append(STRINGS[10]);
				break;
			case '&':
				sb.append(STRINGS[11]);
				break;
			default:
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

}
