/*
 * Answers a token request for a client named in the request path. The handler checks the method,
 * takes the client id from the path, reads the form fields, loads the integration definition and
 * the OIDC session, and checks the client type. It then hands everything to TokenEndpoint2 and
 * turns the returned ApiResponse into a text response. Subclasses can change extractClientId,
 * loadSession and getClientType. The static initializer assigns strings, then log, then INSTANCE,
 * because the no-argument constructor reads strings[19].
 */
package com.quarelia.entity;

import com.quarelia.LoggingSetup;
import com.quarelia.FeatureGuard;

import java.io.IOException;
import java.util.Map;

import org.apache.logging.log4j.Logger;

public class TokenEndpoint extends ModelProvider {

	/**
	 * Table of messages, parameter names and path pieces, looked up by position and filled once in
	 * the static initializer.
	 */
	private static final String[] strings;

	static final Logger log;

	public static final TokenEndpoint INSTANCE;

	protected TokenEndpoint() {
		// Uses table entry 19 as the url id, so strings must already be assigned when INSTANCE is
		// built.
		this(strings[19]);
	}

	protected TokenEndpoint(String urlId) {
		super(urlId, com.quarelia.util.HttpMethod2.POST, false);
	}

	@Override
	protected BaseResource createHandler(com.quarelia.util.HttpRequest2 httpRequest, String localId, ProjectSettings projectSettings, com.quarelia.util.res.Resource resource, PrefixedLogger2 h) throws com.quarelia.util.HttpStatusException {
		return new ProjectApiResource(httpRequest, localId, projectSettings, this, resource, h);
	}

	@Override
	public com.quarelia.util.HttpResponse2 handle(PrefixedLogger2 h, com.quarelia.util.HttpRequest2 httpRequest, com.quarelia.util.res.Resource resource, ProjectSettings projectSettings, com.quarelia.ent.omniserver.security.SecurityContext securityContext) throws com.quarelia.util.HttpStatusException, IOException {

		// Read once per request; a non-null value only changes whether the outcome is also logged
		// at info level below.
		int[] flags = OAuthClientConfig.getGuard();

		// --- QUICK VALIDATIONS ---

		if (!httpRequest.isGet()) {
			// This check comes before any path or body parsing, so a rejected request never
			// triggers a client lookup.
			final String message = JsonWriter2.toJson(strings[18], strings[1]);
			return error(com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST, message);
		}

		// --- VALIDATE CLIENT ID ---

		log.debug(strings[5], httpRequest.method, httpRequest.path);

		String clientId = extractClientId(httpRequest.path);
		// A null id means the path failed one of the shape checks in parseClientId, and the client
		// gets a 404.
		if (clientId == null) {
			throw new com.quarelia.util.HttpStatusException(com.quarelia.util.HttpStatus2.CODE_404_NOT_FOUND, strings[21]);
		}

		// --- PARSE FORM PARAMETERS ---

		String credentialsSeparately = getFormParam(httpRequest, strings[30]);
		// Each getFormParam call parses the body again, and any missing or empty field arrives
		// here as null.
		String code = getFormParam(httpRequest, strings[13]);
		String codeVerifier = getFormParam(httpRequest, strings[10]);
		String codeIdentifier = getFormParam(httpRequest, strings[12]);
		String dpopJKT = getFormParam(httpRequest, strings[25]);
		String clientAssertionType = getFormParam(httpRequest, strings[16]);
		String redirectUri = getFormParam(httpRequest, strings[2]);
		String credentials = getFormParam(httpRequest, strings[11]);

		OidcSessionClient session;
		IntegrationDefinition integrationDefinition;
		// Both lookups share one try, so a failure in either becomes a 500 with a generic message,
		// while the cause is kept in the log.
		try {
			integrationDefinition = ResourceServerAuth.INSTANCE.getIntegration(clientId, log);
			session = loadSession(projectSettings, resource, httpRequest);
		} catch (IllegalStateException e) {
			log.error(strings[24], clientId, e);
			throw new com.quarelia.util.HttpStatusException(com.quarelia.util.HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[26]);
		} catch (com.quarelia.ent.omniserver.security.provider.oidc.OidcException | com.quarelia.ent.omniserver.security.provider.oidc.OidcConfigException e) {
			log.error(strings[6], clientId, e);
			throw new com.quarelia.util.HttpStatusException(com.quarelia.util.HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[9]);
		}

		// A missing definition or session is answered as not found rather than as a server error.
		if (integrationDefinition == null || session == null) {
			throw new com.quarelia.util.HttpStatusException(com.quarelia.util.HttpStatus2.CODE_404_NOT_FOUND, strings[8]);
		}

		// --- VALIDATE CLIENT TYPE ---

		ClientType expectedClientType = getClientType();
		// The stored type is compared by identity with getClientType(), and a mismatch is logged
		// with this endpoint's id but answered with 404.
		if (integrationDefinition.clientType != expectedClientType) {
			log.warn(strings[27], clientId, integrationDefinition.clientType, id);
			throw new com.quarelia.util.HttpStatusException(com.quarelia.util.HttpStatus2.CODE_404_NOT_FOUND, strings[3]);
		}

		// --- DELEGATE REQUEST TO SHARED HANDLING ---

		// Create request and client config objects
		ServerInfo serverInfo = new ServerInfo(clientId, credentialsSeparately, code, codeVerifier, codeIdentifier, dpopJKT, clientAssertionType, redirectUri, credentials);
		// FeatureGuard.canUseExtension() is evaluated again on every request, not cached.
		OAuthClientConfig clientConfig = new OAuthClientConfig(clientId, integrationDefinition.clientId, integrationDefinition.clientSecret, integrationDefinition.enabled, session.issuer, session.signingKey, session.keyId, session.signingAlgorithm, session.tokenLifetime, integrationDefinition.clientType, integrationDefinition.allowedClientIds, FeatureGuard.canUseExtension());

		// Handle request using shared logic
		TokenEndpoint2 endpoint = new TokenEndpoint2(AuthorizationCodeStore.INSTANCE, CacheConfig.CACHE, new ProjectSettingsAdapter(projectSettings), (p, r, u, t) -> EditorAccessory.createToken(projectSettings, httpRequest, r, null, u, t));
		// A new TokenEndpoint2 is built for each request, and its token-creating lambda captures
		// this request's projectSettings and httpRequest.
		ApiResponse result = endpoint.handle(serverInfo, clientConfig);

		// Convert result to HTTP response
		if (result == null) {
			throw new com.quarelia.util.HttpStatusException(com.quarelia.util.HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[28]);
		}
		// For example, 401 is logged at warn level and 200 is not.
		if (result.status.code >= com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST.code) {
			log.warn(strings[22], clientId, result.status.code);
		}
		// failures are logged as info too when flags are present
		if (result.status.code < com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST.code || flags != null) {
			log.info(strings[23], clientId);
		}

		// The status and body from TokenEndpoint2 pass through unchanged, for success as well as
		// failure.
		return error(result.status, result.body);
	}

	private com.quarelia.util.HttpResponse2 error(com.quarelia.util.HttpStatus2 status, String message) {
		return com.quarelia.util.HttpResponse2.textWithStatus(status, message);
	}

	/**
	 * Extract a form parameter or return null if missing/empty
	 */
	private String getFormParam(com.quarelia.util.HttpRequest2 request, String paramName) {
		// If the body can't be parsed, every field is treated as missing and a warning is logged
		// on each call.
		final Map<String, String> formBody = request.parseFormBody();
		if (formBody == null) {
			log.warn(strings[14]);
			return null;
		}

		String paramValue = formBody.get(paramName);
		if (paramValue == null) {
			log.debug(strings[20], paramName);
		}
		// Empty values become null, so callers only have one "absent" case to handle.
		return StringValues.emptyToNull(paramValue);
	}

	/**
	 * Returns null for any failed check: blank path, wrong number of segments, a fixed segment
	 * that doesn't match, a pattern mismatch or a reserved id. Package-private so it can be called
	 * directly.
	 */
	String parseClientId(String path) {
		if (com.quarelia.util.TextUtil.isBlank(path)) {
			return null;
		}

		// Strips everything matching pattern 4 first; the result must split into exactly five
		// parts, and parts[0] is never checked.
		path = path.replaceAll(strings[4], "");
		final String[] parts = path.split("");

		if (parts.length != 5) {
			return null; // parsing error
		}

		if (!strings[0].equals(parts[1])) {
			return null; // parsing error
		}

		if (!strings[29].equals(parts[2])) {
			return null; // parsing error
		}

		if (!strings[15].equals(parts[3])) {
			return null; // parsing error
		}

		final String clientId = parts[4];

		if (com.quarelia.util.TextUtil.isBlank(clientId)) {
			return null; // parsing error
		}

		if (!clientId.matches(strings[17])) {
			return null; // parsing error
		}

		// A reserved id is rejected even when it matches the pattern, and handle then answers 404.
		if (IntegrationHandler.RESERVED_CLIENT_IDS.contains(clientId)) {
			return null;
		}

		return clientId;
	}

	protected String extractClientId(String path) {
		return parseClientId(path);
	}

	/**
	 * Override point; OIDC failures propagate to the try block in handle, which turns them into a
	 * 500.
	 */
	protected OidcSessionClient loadSession(ProjectSettings projectSettings, com.quarelia.util.res.Resource resource, com.quarelia.util.HttpRequest2 httpRequest) throws com.quarelia.ent.omniserver.security.provider.oidc.OidcException, com.quarelia.ent.omniserver.security.provider.oidc.OidcConfigException, com.quarelia.util.HttpStatusException {
		return ResourceServerAuth.INSTANCE.getOidcSession(log, projectSettings, resource, httpRequest);
	}

	protected ClientType getClientType() {
		// Subclasses return another type to serve a different class of client through the same
		// flow.
		return ClientType.CONFIDENTIAL;
	}

	static {
		// decode the string table: two encoded blocks of length-prefixed segments
		String originalCharacters = "";
		// Each segment's characters are XORed with baseKey ^ key, where key cycles through seven
		// values by position mod 7. The character after a segment gives the length of the next
		// one. When the first block runs out, the loop restarts once on the second block with its
		// own start length and base key; strings are interned.
		int sizeOfOriginalArrayInBytes = "".length();
		String[] deobfuscatedStrings = new String[31];
		int deobfuscatedStringsIndex = 0;
		int amountOfBytesToTake = 11;
		int index = -1;
		int baseKey = 62;
		boolean secondPart = false;

		if (originalCharacters.length() != 0) while (true) {
			index++;
			char[] arrayOfDeobfuscatedBytes = originalCharacters.substring(index, index + amountOfBytesToTake).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 46;
					break;
				case 4:
					key = 47;
					break;
				case 5:
					key = 30;
					break;
				default:
					key = 6;
				}
				arrayOfDeobfuscatedBytes[i] = (char) (arrayOfDeobfuscatedBytes[i] ^ (baseKey ^ key));
				i++;
			} while (i < arrayOfDeobfuscatedBytes.length);
			deobfuscatedStrings[deobfuscatedStringsIndex++] = new String(arrayOfDeobfuscatedBytes).intern();
			index += amountOfBytesToTake;
			if (index < sizeOfOriginalArrayInBytes) {
				amountOfBytesToTake = originalCharacters.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			originalCharacters = "";
			sizeOfOriginalArrayInBytes = "".length();
			amountOfBytesToTake = 5;
			index = -1;
			baseKey = 33;
		}
		strings = deobfuscatedStrings;
		// Logger name comes from the table, so this line must run after strings is assigned.
		log = LoggingSetup.getLogger(strings[7]);
		INSTANCE = new TokenEndpoint();
	}
}
