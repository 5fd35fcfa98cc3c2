/*
 * Handles the request that comes back from an OAuth provider. It reads the query parameters, finds
 * the named provider, checks the provider's required keys and rebuilds the callback URL through
 * the same buildAuthUrl that is public to callers. It then exchanges the code for a token and
 * stores the token on a new connection. FILE connections are saved into the project workflow and
 * all others into the default repository; for an existing connection, the block is then linked to
 * the connection id. All parameter names and messages are read from the strings table that static
 * initialisation fills.
 */
package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.CancelledException;
import com.quarelia.ConnectionHandlers;
import com.quarelia.ConnectionType;
import com.quarelia.ItemRegistry3;
import com.quarelia.LoggingSetup;
import com.quarelia.OAuthConnection;
import com.quarelia.OAuthToken;
import com.quarelia.PlatformSettings;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ResourceNotFoundException;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.ProcessException;
import com.quarelia.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Logger;

public class OAuthCallbackServlet extends PrefixedDocument {

	/**
	 * The prefix handed to PrefixedDocument is read from the strings table, which class
	 * initialisation has already filled before any instance is built.
	 */
	public OAuthCallbackServlet() { super(strings[25]); }
	
	public static final String EMPTY = "";
	/**
	 * Assigned in the static block from a fixed index of the strings table.
	 */
	private static final String providerParam;
	
	private static final String connectionParam;	
	private static final String stateParam;
	private static final String typeParam;
	private static final String redirectParam;

	public static final Logger log;

	public static String buildAuthUrl(HttpRequest2 requestInfo, AuthenticationProvider provider, OAuthConnection connection, String redirect, String stateId, String blockId, Boolean isNewConnection) {
		String callbackBaseUrl = resolveLocation(requestInfo);
		String authUrl = appendQuery(callbackBaseUrl, provider, connection, redirect, stateId, blockId, isNewConnection);
		return authUrl;
	}

	/**
	 * When the system property named by strings[4] parses as true, the request's contentType is
	 * used as it is. Otherwise, settings whose flag is true go to hostOptions and the rest go to
	 * localOptions. The first hostOptions entry is used if there is one, then contentType if it
	 * starts with strings[22], then the first localOptions entry, and contentType as the last
	 * choice.
	 */
	private static String resolveLocation(HttpRequest2 requestInfo) {
		String base = null;
		Boolean allow = Boolean.parseBoolean(System.getProperty((strings[4])));
		if (allow) {
			base = requestInfo.contentType;
		} else {			
			List<String> hostOptions = new ArrayList<>();
	        List<String> localOptions = new ArrayList<>();
	        PlatformSettings.instance.forEachSetting((key, useLocalhost) -> {
                if(useLocalhost) {
                    hostOptions.add(key);
                } else {
                    localOptions.add(key);
                }
            });
            if (!hostOptions.isEmpty()) {
            	base = hostOptions.get(0);
            } else if (requestInfo.contentType.startsWith((strings[22]))) {
            	base = requestInfo.contentType;
            } else if (!localOptions.isEmpty()) {
            	base = localOptions.get(0);
            } else {
            	base = requestInfo.contentType;
            }
		}
		return base;
	}	
	
	private static String appendQuery(String base, AuthenticationProvider provider, OAuthConnection connection, String redirect, String stateId, String blockId, Boolean isNewConnection) {
		// A null base is answered with a 403 ApiException2 before any URL is built.
		if (base == null) throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, (strings[8]));
		if (!base.endsWith(EMPTY)) base += EMPTY;
	
		StringBuilder o = new StringBuilder();
		o.append(base);
		o.append((strings[28]));
		o.append((strings[23]));
		o.append('?');
		o.append((strings[6]));
		o.append('=');
		// The client id and the new-connection flag come first. The provider's extra parameters
		// follow in the map's iteration order, with each value URL-encoded and each key appended
		// as given.
		o.append(UrlUtil.encode(provider.getClientId()));
		o.append('&');
		o.append((strings[3]));
		o.append('=');
		o.append(UrlUtil.encode(isNewConnection.toString()));
		
		Map<String, String> params = provider.buildParams(connection, stateId, blockId);
		for (String key : params.keySet()) {
			String value = params.get(key);
			o.append(EMPTY);
			o.append(key);
			o.append(EMPTY);
			o.append(UrlUtil.encode(value)); 
		}

		// A null redirect is replaced by the fixed strings[7] value, appended without encoding; a
		// non-null redirect is URL-encoded.
		o.append(EMPTY).append((strings[2])).append(EMPTY)
			.append(redirect == null ? (strings[7]) : UrlUtil.encode(redirect));

		return o.toString();
	}

	@Override
	public HttpResponse2 buildResponse(HttpRequest2 contentTypeData) {

		// The query parameters are copied into a local HashMap, and every later lookup reads from
		// it.
		Map<String, String> params = new HashMap<>();
		params.putAll(contentTypeData.copyQueryParams());
		
		String providerName = params.get(providerParam);
		// A missing provider name, or one that ProviderRegistry2 does not know, throws
		// IllegalArgumentException instead of returning a response.
		if (providerName == null) throw new IllegalArgumentException((strings[16]));

		AuthenticationProvider provider = ProviderRegistry2.findByName(providerName);
		if (provider == null) throw new IllegalArgumentException((strings[13]) + providerName);

		OAuthConnection connection = provider.createConnection();
		provider.populateConnection(params, connection);

		Map<String, String> oAuthParams = new HashMap<>();
		// The first required key that is absent ends the request with a 400 that names the key.
		// Present values are collected into oAuthParams for the code exchange.
		String[] requiredKeys = provider.getRequiredKeys();
		for (String key : requiredKeys) {
			String value = params.get(key);
			if (value == null) {

				return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, (strings[24]) + key + (strings[17]), false);
			}
			oAuthParams.put(key, value);
		}
		
		String returnUrl = strings[5];
		if (params.containsKey((strings[11])))
			returnUrl = params.get((strings[11]));

		String projectName = params.get(strings[0]);
		String blockId = params.get(strings[12]);
		String type = params.get(strings[15]);
		// Boolean.valueOf gives false for a missing value or any value other than "true".
		// ConnectionType.valueOf throws for a null or unknown type, before any token exchange.
		Boolean isNewConnection = Boolean.valueOf(params.get((strings[9])));
		ConnectionType connectionType = ConnectionType.valueOf(type);
		connection.connectionType = connectionType;
		
		// The project name is passed as the stateId argument, and the rebuilt URL goes to
		// exchangeCode with the collected keys.
		String callbackUrl = buildAuthUrl(contentTypeData, provider, connection, returnUrl, projectName, blockId, isNewConnection);
		
		Project project;
		
		try {
			OAuthToken tempToken = provider.exchangeCode(connection, oAuthParams, callbackUrl);

			try {
				// The project is opened only after the token exchange, so a missing project gives
				// a 400 even though a token was already obtained.
				project = ItemRegistry3.instance.openByName(projectName);
			} catch (ResourceNotFoundException | CancelledException | ProjectNotFoundException e0) {
				e0.printStackTrace();
				return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, (strings[1]), true);
			}
			
			connection.summary = tempToken.summary;
			connection.providerName = providerName;
			connection.oauthToken = tempToken;
			// The connection id is built from the token summary and the connection type.
			connection.connectionId = OAuthConnection.buildKey(tempToken.summary, connectionType);

			// FILE connections are added to the workflow of the opened project; every other type
			// is saved in the default repository under the provider name.
			if(ConnectionType.FILE.equals(connectionType)) {
				project.withModel((ProjectModel3 model) -> {com.quarelia.dm.WorkflowUtils.addOauthConnection(model.workflow, connection );});

			} else {
				com.quarelia.ConnectionRepository.DEFAULT.saveConnection(providerName, connection);
			}
			
		} catch (ProcessException processError) {
			// A ProcessException is logged at trace level and its own message is returned with a
			// 500. Any other exception is logged as an error, reported when ErrorInfo marks it
			// reportable, and answered with a fixed 500 message.
			log.trace((strings[10]), processError);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, processError.getMessage(), true);
		} catch (Exception e) {
			log.error((strings[18]), e);
			if (ErrorInfo.isReportable(e)) {
				ErrorReporter2.reportError(e);
			}
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, (strings[20]), true);
		}		

		// Only an existing connection is linked to blockId. An IllegalStateException from that
		// step is reported and becomes a 500, while other exceptions propagate.
		if (!isNewConnection)
		try {
			project.withModel((ProjectModel3 model) -> {com.quarelia.dm.WorkflowUtils.addConnectionIdToBlock(model.workflow, blockId, connection.connectionId );});
		} catch (IllegalStateException e) {
			ErrorReporter2.reportError(e);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, (strings[19]), true);
		}

		// On success the response text is returnUrl followed by strings[26].
		return HttpResponse2.textWithDefault("" + returnUrl + strings[26]);

	}
	private static final String[] strings;
	static {
		// unpack returns the next free index, so the second segment fills slots right after the
		// first.
		String[] decoded = new String[29];
		// two packed segments, each a run of length-prefixed XOR-masked strings
		int count = unpack("", 19, 69, decoded, 0);
		unpack("", 17, 22, decoded, count);
		strings = decoded;
		// The named fields are taken from fixed indices only after both segments are decoded, and
		// the logger name also comes from the table.
		typeParam = strings[9]; redirectParam = strings[14]; stateParam = strings[5]; providerParam = strings[27]; connectionParam = strings[11]; log = LoggingSetup.getLogger(strings[21]);
	}

	/**
	 * Parts are read back to back. The first part has firstLength chars, and the char after each
	 * part gives the length of the next part. pos starts at -1 and moves forward by one before
	 * each read to skip that length char; for example, with firstLength 3 it reads chars 0 to 2,
	 * char 3 gives the next length n, and the next part is chars 4 to 3+n. Empty input returns
	 * count without writing anything.
	 */
	private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
		int length = packed.length();
		int partLength = firstLength;
		int pos = -1;
		if (packed.isEmpty()) return count;
		while (true) {
			pos++;
			out[count++] = unmask(packed.substring(pos, pos + partLength), seed);
			pos += partLength;
			if (pos >= length) {
				return count;
			}
			// the character after each part holds the length of the next one
			partLength = packed.charAt(pos);
		}
	}

	/**
	 * Each char is XORed with the seed and with maskAt(i % 7). Parts must be non-empty, because
	 * the do-while writes index 0 before it checks the length.
	 */
	private static String unmask(String part, int seed) {
		char[] chars = part.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (seed ^ maskAt(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Uses the same seven-slot scheme as AbstractOAuthRunner, but with its own values; every slot
	 * from 6 up takes the default.
	 */
	private static int maskAt(int slot) {
		switch (slot) {
			case 0:
				return 75;
			case 1:
				return 102;
			case 2:
				return 22;
			case 3:
				return 56;
			case 4:
				return 112;
			case 5:
				return 79;
			default:
				return 113;
		}
	}
}
