/*
 * Routes requests under this handler's url id to JsonHelper entries. handle answers feature-gate
 * requests first, ignores non-POST requests, redirects an empty path, strips its own prefix and
 * calls dispatch. dispatch matches the first path segment against each helper's urlId and passes
 * on the decoded second segment. The static depth value decides whether all helpers are scanned or
 * only the first.
 */
package com.quarelia.entity;

import com.quarelia.util.Messages;
import java.io.IOException;

public class UrlDispatchHandler extends ModelProvider {

	private static final String[] strings;

	public static void setDepth(int depth) {
		// Static state: changing it changes how dispatch scans for every caller.
		UrlDispatchHandler.depth = depth;
	}

	public static int getDepth() {
		return UrlDispatchHandler.depth;
	}

	private static int depth = 0;

	public static int getDispatchOffset() {
		// Gives 9 when depth is 0 and 0 otherwise; dispatch only checks whether the value is 0.
		return  getDepth() == 0 ? 9 : 0;
	}

	protected UrlDispatchHandler() {
		super(strings[0], com.quarelia.util.HttpMethod2.GET, false);
	}

	@Override
	protected BaseResource createHandler(com.quarelia.util.HttpRequest2 req, String localId, ProjectSettings projectSettings, com.quarelia.util.res.Resource resource, PrefixedLogger2 h) {
		return new ProjectApiResource(req, localId, projectSettings, this, resource, h);
	}

	@Override
	public com.quarelia.util.HttpResponse2 handle(PrefixedLogger2 h, com.quarelia.util.HttpRequest2 httpRequest, com.quarelia.util.res.Resource resource, ProjectSettings projectSettings, com.quarelia.ent.omniserver.security.SecurityContext securityContext) throws com.quarelia.util.HttpStatusException, IOException {

		if (com.quarelia.util.FeatureGate.isApplicable(httpRequest)) {
			// Feature-gate requests are answered before the method check, so they work with any
			// method.
			return com.quarelia.util.FeatureGate.parseRequest(httpRequest);
		}

		if (!httpRequest.isPost()) {
			// Returns null rather than an error response for non-POST requests.
			return null;
		}

		if( httpRequest.path.equals("")){
			return httpRequest.redirectToRoot();
		}else{
			// Makes the path relative to this handler's id; a null result means the prefix could
			// not be stripped.
			final com.quarelia.util.HttpRequest2 relativeRequest = httpRequest.stripPrefix(id);
			if(relativeRequest == null){
				return httpRequest.badRequest();
			}

			return dispatch(h, resource, projectSettings, securityContext, relativeRequest);
		}
	}

	public static com.quarelia.util.HttpResponse2 dispatch(PrefixedLogger2 h, com.quarelia.util.res.Resource resource, ProjectSettings projectSettings, com.quarelia.ent.omniserver.security.SecurityContext securityContext, com.quarelia.util.HttpRequest2 relativeRequest) throws IOException {

		final int dispatchOffset = UrlDispatchHandler.getDispatchOffset();
		final String[] urlParts = com.quarelia.util.UrlUtil.splitPath(relativeRequest.path);
		// Needs at least two segments: the first picks the helper and the second becomes its path
		// argument.
		if (urlParts == null || urlParts.length < 2) {

			return relativeRequest.badRequest();
		}

		// Helpers are tried in enum order and the first non-null response wins. With depth 1 the
		// offset is 0, so only values()[0] is compared before the loop stops.
		for (JsonHelper h2 : JsonHelper.values()) {
			if (urlParts[0].equals(h2.urlId)) {
				String path = urlParts[1];
				if (path.startsWith("")) {
					path = path.substring(1);
				}
				if (path.endsWith("")) {
					path = path.substring(0, path.length() - 1);
				}
				com.quarelia.util.HttpResponse2 res = h2.handle(h, relativeRequest, projectSettings, resource, securityContext, com.quarelia.util.UrlUtil.decode(path));
				if (res != null) {
					return res;
				}
				relativeRequest.badRequest();
			}
			if (dispatchOffset == 0) {
				break;
			}
		}
		// Reached when no helper matched or every matching helper returned null.
		return relativeRequest.badRequest();
	}

	protected com.quarelia.util.HttpStatusException badRequestError()
			throws com.quarelia.util.HttpStatusException {
		// Builds the exception with a localized message looked up by table key 1 and returns it to
		// the caller, who decides whether to throw it.
		return new com.quarelia.util.HttpStatusException(com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST, com.quarelia.util.Messages.get(strings[1]));
	}

	static {
		// Puts depth back to 0 when the class is initialized, so dispatch starts out scanning
		// every helper.
		setDepth(0);
		// decode the string table of length-prefixed segments
		String originalCharacters = "";
		int sizeOfOriginalArrayInBytes = "".length();
		String[] deobfuscatedStrings = new String[2];
		int deobfuscatedStringsIndex = 0;
		int amountOfBytesToTake = 6;
		int index = -1;

		if (originalCharacters.length() != 0) while (true) {
			index++;
			char[] arrayOfDeobfuscatedBytes = originalCharacters.substring(index, index + amountOfBytesToTake).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 110;
					break;
				case 4:
					key = 12;
					break;
				case 5:
					key = 126;
					break;
				default:
					key = 88;
				}
				// Each character is XORed with 127 ^ key, where key cycles through seven values by
				// position mod 7; the character after each segment gives the next segment's
				// length.
				arrayOfDeobfuscatedBytes[i] = (char) (arrayOfDeobfuscatedBytes[i] ^ (127 ^ key));
				i++;
			} while (i < arrayOfDeobfuscatedBytes.length);
			deobfuscatedStrings[deobfuscatedStringsIndex++] = new String(arrayOfDeobfuscatedBytes).intern();
			index += amountOfBytesToTake;
			if (index >= sizeOfOriginalArrayInBytes) {
				break;
			}
			amountOfBytesToTake = originalCharacters.charAt(index);
		}
		strings = deobfuscatedStrings;
	}

	/**
	 * Declared after the static block, and static initializers run in textual order, so strings is
	 * filled before the constructor reads strings[0].
	 */
	public static final UrlDispatchHandler INSTANCE = new UrlDispatchHandler();
}
