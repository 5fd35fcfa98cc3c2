/*
 * Serves the device-auth admin page over POST. load sends each request path either to the page
 * renderer or to an enable, disable or revoke action on the DeviceAuthManager singleton, and each
 * action redirects back to the page. The page is built from fragments in a static string table
 * plus localized messages, then merged into a template resource. The string table is filled once
 * in the static initializer, before any instance exists. The static cached key decides which
 * sections render and whether the credential list stops after its first entry.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.ServerCredentials;
import com.quarelia.ent.omniserver.xml.ServerNetworkingConfig;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.ServerBinding;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

/*
 * Handler for all device auth functionality, renders the UI and invokes the relevant backend methods.
 */
public class DeviceAuthHandler implements ResourceLoader2 {

	private final ServerContext server;
	private final DefaultErrorHandler responder;

	/**
	 * Static, so all instances share it; written through setCachedKey and read by the constructor
	 * and buildAuthPage.
	 */
	private static String cachedKey;
	/**
	 * Filled in order by the static initializer; every fragment below is looked up by its index
	 * here.
	 */
	private static final String[] strings;

	public DeviceAuthHandler(ServerContext server, DefaultErrorHandler responder) {
		this.server = server;
		String key = getCachedKey();
		this.responder = responder;
		if (key == null) {
			// When no key is cached, the constructor passes Bean.validate a fresh five-element
			// array of nulls.
			Bean.validate(new String[5]);
		}
	}

	@Override
	public HttpResponse2 load(HttpRequest2 request) {
		// Catching Throwable lets the responder turn any failure, errors included, into a
		// response.
		try {
			if (request.isPost()) {
				// An empty path renders the page with no message, an unknown path returns null,
				// and any method other than POST gets method-not-allowed.
				if (request.path.equals("")) {
					return buildAuthPage(null);
				}
				// Each action path is compared with the enum constant's string form, produced by
				// concatenating it with an empty string.
				if (request.path.equals(DeviceAuthAction.ENABLE + "")) {
					return handleEnable(request);
				}
				if (request.path.equals(DeviceAuthAction.DISABLE + "")) {
					return handleDisable(request);
				}
				if (request.path.equals(DeviceAuthAction.REVOKE + "")) {
					return handleRevoke(request);
				}
				return null;
			}
			return HttpResponse2.methodNotAllowed();
		} catch (Throwable e) {
			return responder.toResponse(e, request);
		}

	}

	/*
	 * Build the device auth html page and embed policy credentials.
	 */
	private HttpResponse2 buildAuthPage(String message) {

		String key = getCachedKey();

		// Build main html
		StringBuilder html = new StringBuilder();

		// Optional message
		if (message != null && !com.quarelia.util.TextUtil.isBlank(message)) {
			html.append(strings[42] + message + strings[35]);
		}

		Long timeoutSeconds = com.quarelia.ent.omniserver.security.DeviceAuthManager.INSTANCE.getTimeoutSeconds();
		String authToken = com.quarelia.ent.omniserver.security.DeviceAuthManager.INSTANCE.getAuthToken();
		// The enable section shows when either value is absent, for example a token set but no
		// timeout gives true.
		boolean showEnable = authToken == null || timeoutSeconds == null;
		if (showEnable) {
			html.append(strings[1]);
			html.append(Messages
					.get(strings[11]) //
					+ strings[2] //
					+ DeviceAuthAction.ENABLE //
					+ strings[34] //
					+ Messages.get(strings[20]) //
					+ strings[39]);
		}
		// The disable section shows when both values are present, or whenever no key is cached; in
		// that case authToken and timeoutSeconds may be null and are concatenated as the text
		// null.
		if (!showEnable || key == null) {
			html.append(strings[37]);
			html.append(Messages
					.get(strings[25]) //
					+ strings[26] //
					+ DeviceAuthAction.DISABLE //
					+ strings[7] //
					+ Messages.get(strings[30]) //
					+ strings[22] //
					+ Messages.get(strings[40]) //
					+ strings[31] //
					+ getAppUrl()//
					+ strings[41] //
					+ Messages.get(strings[15]) //
					+ strings[47] //
					+ authToken //
					+ strings[28] //
					+ Messages.get(strings[43]) //
					+ strings[21]);
			html.append(strings[13] + timeoutSeconds + strings[32]);
		}

		// Existing policies
		html.append(strings[37]);
		String existingPoliciesHeading = Messages.get(strings[44]);
		html.append(existingPoliciesHeading + strings[0]);
		html.append(strings[14]);
		// Each credential row shows its access key, session token, formatted start and end times
		// and nonce. It also gets a revoke link built from the page path, the REVOKE action and
		// the access key.
		for (ServerCredentials p : com.quarelia.ent.omniserver.security.DeviceAuthManager.INSTANCE.getCredentials()) {
			html.append(strings[46] + p.accessKey);
			html.append(strings[5] + p.sessionToken + strings[49]);
			html.append(strings[45] + DateFormatCache.formatMillis(p.getStartTime()) + strings[8]);
			html.append(strings[19] + DateFormatCache.formatMillis(p.getEndTime()) + strings[8]);
			html.append(strings[6] + p.nonce + strings[8]);
			html.append(strings[9] + ServerPage.DEVICE_AUTH.getPath() + DeviceAuthAction.REVOKE + strings[29] + p.accessKey + strings[3]);
			html.append(strings[17]);
			// With no cached key, only the first credential is listed.
			if (key == null) {
				break;
			}
		}
		html.append(strings[10]);

		return HttpResponse2.plainTextOk(renderTemplate(html.toString(), timeoutSeconds));

	}

	/*
	 * Read html template resource and replace placeholders for dynamic content
	 */
	private String renderTemplate(String html, Long timeoutSeconds) {
		try {
			// The template is found by a name from the table; if it is missing, a not-found
			// exception is thrown.
			ResourceHandle resource = ResourceResolver3.resolve(strings[48]);
			if (resource == null) {
				throw ProjectLocator.notFound(strings[48]);
			}
			String template = SourceListener.read(resource.getPath());
			String rendered = template.replace(strings[4], html);
			rendered = rendered.replace(strings[38], getExternalWebServerMessage());
			String appUrl = getAppUrl();
			// When no binding matches, the URL placeholder stays in the output unchanged.
			if (appUrl != null) {
				rendered = rendered.replace(strings[33], appUrl);
			}
			if (timeoutSeconds == null) {
				// The template shows 60 seconds for a missing timeout, while the HTML fragment
				// above uses the raw value.
				timeoutSeconds = 60L;
			}
			rendered = rendered.replace(strings[23], timeoutSeconds + "");
			return rendered;
		} catch (IOException e) {
			ProjectLocator.notFound(strings[48]);
			return null;
		}
	}

	private String getAppUrl() {
		String appUrl = null;
		// Picks the first binding whose URI port equals the server's configured port; returns null
		// when none does.
		List<ServerBinding> bindings = server.getWebServer().getBindings(true);
		Optional<String> communicationBinding = bindings.stream() //
				.filter(b -> b.getUri().getPort() == server.getSettings().getPort()) //
				.map(b -> b.getUrl()) //
				.findFirst();
		if (communicationBinding.isPresent()) {
			appUrl = communicationBinding.get();
		}
		return appUrl;
	}

	private String getExternalWebServerMessage() {
		ServerNetworkingConfig networkingConfig = server.readConfig(config -> config.globalConfig.networkingConfig);
		boolean enabled = networkingConfig.isWebServerEnabled();
		String msg = "";
		// The message stays empty unless the web server is enabled; otherwise the external address
		// is inserted into it twice.
		if (enabled) {
			String address = server.getWebServer().getExternalServer().getAddress(null);
			msg = strings[36] //
					+ address //
					+ strings[18] //
					+ address //
					+ strings[16];
		}
		return msg;
	}

	private HttpResponse2 handleEnable(HttpRequest2 request) {
		com.quarelia.ent.omniserver.security.DeviceAuthManager.INSTANCE.enable();
		return HttpResponse2.redirect(strings[27] + ServerPage.DEVICE_AUTH.getPath());
	}

	private HttpResponse2 handleDisable(HttpRequest2 request) {
		com.quarelia.ent.omniserver.security.DeviceAuthManager.INSTANCE.disable();
		return HttpResponse2.redirect(strings[12] + ServerPage.DEVICE_AUTH.getPath());
	}

	private HttpResponse2 handleRevoke(HttpRequest2 request) {
		// Reads the access key from a query parameter and URL-decodes it; if the result is null,
		// nothing is revoked and null is returned.
		String accessKey = UrlUtil.decode(request.queryParams.get(strings[24]));
		if (accessKey == null) {
			return null;
		}
		com.quarelia.ent.omniserver.security.DeviceAuthManager.INSTANCE.revoke(accessKey);
		return HttpResponse2.redirect(strings[27] + ServerPage.DEVICE_AUTH.getPath());
	}

	public static void setCachedKey(String cachedKey) {
		DeviceAuthHandler.cachedKey = cachedKey;
	}

	public static String getCachedKey() {
		return cachedKey;
	}

	// Unpacks the string table from two packed blocks of length-prefixed chunks
	static {
		// Reads one packed block and then a second one, in chunks, and stores each decoded chunk
		// in the next slot. The first block starts with chunk length 6 and seed 107; the second
		// starts with length 30 and seed 17, and the loop stops after it.
		String[] decoded = new String[50];
		int count = 0;
		setCachedKey("");
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 6;
		int position = -1;
		int seed = 107;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true) {
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			decoded[count++] = decode(chunk, seed);
			// After a chunk, the character that follows it gives the next chunk's length, and the
			// increment at the top of the loop skips past it. For example, position -1 becomes 0,
			// the chunk is 0 to 6, the length is read at 6, and the next chunk starts at 7.
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 30;
			position = -1;
			seed = 17;
			lastBlock = true;
		}
		strings = decoded;
	}

	/**
	 * XORs each character with the seed XOR a mask that cycles through seven values by index mod
	 * 7, then interns the resulting string.
	 */
	private static String decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 49;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 4;
					break;
				default:
					mask = 62;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
