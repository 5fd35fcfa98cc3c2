/*
 * Decides which server resource handles an incoming HTTP request, and lists the file extensions a
 * user may work with. isAllowedEndpoint screens a request through a chain of path-suffix and
 * accepts() checks. getActionFromRequest builds the matching BaseResource: multipart bodies go
 * through a ConfigReader and an UploadCommand, other POSTs through the same resource checks, and
 * everything else through resolveHandler. The extension methods merge base, provider and
 * permission-based extensions, then apply the server's allowed and disallowed upload lists and an
 * optional FilterType. The static initializer fills the strings table that every method reads, and
 * the language runs it before any of them.
 */
package com.quarelia.entity;

import com.quarelia.ClientContext;
import com.quarelia.ProductRegistry;
import com.quarelia.RequestBodyInput;
import com.quarelia.datamodel.ProviderRegistry3;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.util.HttpException;
import com.quarelia.util.Charsets;
import com.quarelia.util.Encodings;
import com.quarelia.ent.omniserver.util.ErrorCodeException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.TextUtils;
import com.quarelia.util.res.ResourceFileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Level;

public class UploadActionResolver {

	/**
	 * Created at the very end of the static initializer, after the strings table is assigned.
	 */
	public static final ExpiringCache timeoutCache;

	final ProjectSettings serverContext;

	/**
	 * The instance only stores the settings; every routing method is static and takes its
	 * ProjectSettings as a parameter instead.
	 */
	public UploadActionResolver(ProjectSettings serverContext) {
		this.serverContext = serverContext;
	}

	public static boolean isAllowedEndpoint(ClientContext clientContext, boolean includeUIEndpoints) throws HttpException {
		// An unauthenticated client is refused without looking at the request at all.
		return clientContext.isAuthenticated() ? isAllowedEndpoint(clientContext.getRequest(), includeUIEndpoints) : false;
	}

	/**
	 * Checks run in order and the first match wins. The UI-only resources count only when
	 * includeUIEndpoints is true, and branding images need a non-null query. The final suffix
	 * check gates the last two cases: a multipart body is accepted outright, while any other body
	 * is accepted only if resolveHandler finds a REST handler for it.
	 */
	public static boolean isAllowedEndpoint(HttpRequest2 request, boolean includeUIEndpoints) throws HttpException {
		if (request.path.endsWith(strings[19])) {
			return true;
		} else if (request.path.endsWith(strings[14])) {
			return true;
		} else if (request.path.endsWith(strings[1])) {
			return true;
		} else if (request.path.endsWith(strings[11])) {
			return true;
		} else if (request.path.endsWith(strings[21])) {
			return true;
		} else if (ResizedContainerImageResource.accepts(request)) {
			return true;
		} else if (request.query != null && BrandingImageResource.isBrandingAvailable(request)) {
			return true;
		} else if (includeUIEndpoints && ContainerImageResource.accepts(request)) {
			return true;
		} else if (includeUIEndpoints && FileIconResource.accepts(request)) {
			return true;
		} else if (includeUIEndpoints && BrandingStyleResource.accepts(request)) {
			return true;
		} else if (includeUIEndpoints && FaviconResource.accepts(request)) {
			return true;
		} else if (includeUIEndpoints && CustomCssResource.accepts(request)) {
			return true;
		} else if (includeUIEndpoints && FileTransformTask.accepts(request)) {
			return true;
		} else if (includeUIEndpoints && Cache2.accepts(request)) {
			return true;
		} else if (includeUIEndpoints && HintsResource.accepts(request)) {
			return true;
		} else if (includeUIEndpoints && ImageResource.accepts(request)) {
			return true;
		} else if (ModelProvider.accepts(request)) {
			return true;
		} else if (!request.path.endsWith(strings[9])) {
			return false;
		} else if (request.isMultipartEncoded()) {
			return true;
		} else {
			return resolveHandler(request) != null;
		}
	}

	/**
	 * Returns null rather than throwing for non-text bodies or bodies in a charset other than
	 * Encodings.DEFAULT, so callers can treat null as no handler.
	 */
	public static RestEndpoint resolveHandler(HttpRequest2 request) throws HttpException {
		if (!request.isTextBody() || !request.charsetEquals(Encodings.DEFAULT)) {
			return null;
		}
		String jsonText = request.getBodyText();
		return RestHandler.findHandler(request, jsonText);
	}

	/**
	 * ModelProvider is tested before the multipart check, so a model request is routed there even
	 * if its body is multipart.
	 */
	public static BaseResource getActionFromRequest(HttpRequest2 request, ProjectSettings serverContext) throws HttpException {
		if (ModelProvider.accepts(request)) {
			return ModelProvider.createAction(request, serverContext);
		} else if (request.isMultipartEncoded()) {
			RequestBodyInput fif = new RequestBodyInput(request.body);

			// Validate requested file size: min 1MB, max 9GB.
			final int maxRequestedFileSizeMb = Math.max(1, Math.min(serverContext.getServerContext().readConfig(c -> c.omniWebServerConfig.maxUploadSizeInMB), 9000));

			try {
				String sname = ResourceFileUtils.getTempDir().toString();
				// Parses the multipart body into parameters, spooling file parts into the
				// temporary directory; the action name is then read from the parsed parameters.
				ConfigReader cr = new ConfigReader(request.charsetName, request.body.length, fif, sname,
						maxRequestedFileSizeMb * 1000000, 100, Charsets.UTF8.name());
				// The name is trimmed before lookup; an unknown name gives a null command and a
				// 400 response.
				String actionName = cr.getParameter(strings[10]).trim();
				UploadCommand command = UploadCommand.forName(actionName);
				if (command == null) {
					serverContext.getLogger().log(Level.ERROR, strings[0]);
					throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, strings[17]);
				}
				return command.createAction(request, serverContext, cr);
			} catch (ErrorCodeException ece) {
				// Errors carrying a code are treated as client mistakes: logged at INFO and
				// returned as 400 with their description.
				serverContext.getLogger().log(Level.INFO, ece.getDescription());
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, ece.getDescription());
			} catch (Exception e) {
				ErrorReporter3.reportWarning(e);
				// Errors that ErrorInfo counts as reportable are logged at ERROR and sent to
				// ErrorReporter2; the rest are only logged at WARN. Both end in the same 500
				// response.
				if (ErrorInfo.isReportable(e)) {
					serverContext.getLogger().log(Level.ERROR, strings[2], e);
					ErrorReporter2.report((Object) strings[5], e);
				} else {
					serverContext.getLogger().log(Level.WARN, strings[23], e);
				}
				throw new HttpException(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[22]);
			}
		} else if (request.isPost()) {
			// First match wins, so fixed path suffixes take priority over the accepts() checks
			// below; reordering changes which resource a request reaches.
			if (request.path.endsWith(strings[15])) {
				return new LinkResolver(request, serverContext);
			} else if (request.path.endsWith(strings[16])) {
				return new ModelErrors(request, serverContext);
			} else if (request.path.endsWith(strings[12])) {
				return new ValueDataResource(request, serverContext);
			} else if (request.path.endsWith(strings[18])) {
				return new ValueDateResource(request, serverContext);
			} else if (request.path.endsWith(strings[8])) {
				return new GraphQlResource(request, serverContext);
			} else if (FileTransformTask.accepts(request)) {
				return new FileTransformTask(request, serverContext);
			} else if (ContainerImageResource.accepts(request)) {
				return new ContainerImageResource(request, serverContext);
			} else if (ResizedContainerImageResource.accepts(request)) {
				return new ResizedContainerImageResource(request, serverContext);
			} else if (FileIconResource.accepts(request)) {
				return new FileIconResource(request, serverContext);
			} else if (BrandingImageResource.isBrandingAvailable(request)) {
				return new BrandingImageResource(request, serverContext);
			} else if (BrandingStyleResource.accepts(request)) {
				return new BrandingStyleResource(request, serverContext);
			} else if (HintsResource.accepts(request)) {
				return new HintsResource(request, serverContext);
			} else if (Cache2.accepts(request)) {
				return new Cache2(request, serverContext);
			} else if (FaviconResource.accepts(request)) {
				return new FaviconResource(request, serverContext);
			} else if (CustomCssResource.accepts(request)) {
				return new CustomCssResource(request, serverContext);
			} else if (ImageResource.accepts(request)) {
				return new ImageResource(request, serverContext);
			}
			// No POST route matched: logged at ERROR and answered with 400.
			serverContext.getLogger().log(Level.ERROR, strings[3]);
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, strings[6]);
		} else {
			// not a POST: resolve a REST action from the request body
			RestEndpoint rh = resolveHandler(request);
			if (rh == null) {
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, strings[20]);
			}
			// A handler that exists but yields no resource is also a 400, not a 500.
			BaseResource result = rh.execute(request, serverContext);
			if (result == null) {
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, strings[13]);
			}
			return result;
		}
	}

	/**
	 * Requires a non-null, multipart-encoded body and otherwise throws IllegalStateException. The
	 * size limit is handed to ConfigReader unchanged.
	 */
	public static ConfigReader createUploadTask(HttpRequest2 request, int maxRequestedFileSizeInMegaBytes) {

		if (request.body == null) {
			throw new IllegalStateException(strings[4]);
		}

		if (request.isMultipartEncoded()) {
			// business for a multipart type file upload
			ConfigReader readerToPersist;
			try {
				RequestBodyInput fif = new RequestBodyInput(request.body);
				String sname = ResourceFileUtils.getTempDir().toString();
				readerToPersist = new ConfigReader(request.charsetName, request.body.length, fif, sname, maxRequestedFileSizeInMegaBytes, 100, Charsets.UTF8.name());
			} catch (Exception e) {
				// Any parse failure is reported as a warning and rethrown unchecked, so callers
				// get no HttpException here.
				ErrorReporter3.reportWarning(e);
				throw new RuntimeException(e);
			}
			return readerToPersist;
		} else {
			throw new IllegalStateException(strings[7]);
		}

	}

	/**
	 * FOLDERS yields an empty array and includeAllProviders yields only the BYO extension; both
	 * return before permissions are checked. Otherwise the base, permission-based and configured
	 * extensions pass through stripPrefix before filtering.
	 */
	public static String[] getExtensions(boolean includeAllProviders, FolderPermissions2 pm, FilterType filter) {
		List<String> extensions = new ArrayList<>();

		if (filter == FilterType.FOLDERS) {
			return new String[0];
		}

		if (includeAllProviders) {
			return new String[] { ProductRegistry.byo.extension };
		}

		extensions.addAll(Arrays.asList(ProjectSettings.baseExtensions));
		addExtensions(pm, extensions);

		List<String> allExtensions = extensions.stream().map(UploadActionResolver::stripPrefix).collect(Collectors.toList());

		List<String> filterExts;
		if (filter != null) {
			filterExts = filter.apply(allExtensions, pm);
			// A filter that returns null means nothing is allowed, so the result is empty.
			if (filterExts == null) {
				allExtensions.clear();
			} else {
				filterExts = filterExts.stream().map(UploadActionResolver::stripPrefix).collect(Collectors.toList());
				// retainAll keeps the filter's order and drops entries not already allowed:
				// allowed [a, b, c] with a filter result of [c, x, a] gives [c, a].
				filterExts.retainAll(allExtensions);
				allExtensions = filterExts;
			}
		}
		return allExtensions.toArray(new String[0]);

	}

	public static String stripPrefix(String e) {
		if (e.startsWith("")) {
			e = e.substring(1);
		}
		return e;
	}

	public static String normalizeExtension(String ext) {
		if (ext.startsWith("" ) ) {
			ext = ext.substring(1);
		}
		// Lowercasing with Locales.DEFAULT makes the allowed and disallowed comparisons in
		// addAndRemoveAdditionalAndBlockedExtensionForUpload independent of case.
		ext = ext.toLowerCase(Locales.DEFAULT);
		return ext;
	}

	private static void addExtensions(FolderPermissions2 r, List<String> matchingExtensions) {

		// This entry is added for every caller, whatever its permissions.
		matchingExtensions.add(strings[24]);

		if (r.canViewProject()) {
			matchingExtensions.addAll(getFileTypeExtensions());
			matchingExtensions.add(ProductRegistry.beta.extension);
		}

		if (r.canGetStatic() || r.canManageFiles()) {
			matchingExtensions.addAll(Arrays.asList(ProductRegistry.names));
		}

		// Server upload settings are applied only for users with at least one of these three
		// permissions; others keep the unadjusted list.
		if (r.canGetStatic() || r.canManageFiles() || r.canEditProject()) {
			// additional upload filetype settings check
			addAndRemoveAdditionalAndBlockedExtensionForUpload(matchingExtensions);
		}

	}

	/**
	 * Provider extensions plus server upload settings, with no permission check.
	 */
	public static List<String> getAllExtensions() {
		List<String> extensions = getFileTypeExtensions();
		addAndRemoveAdditionalAndBlockedExtensionForUpload(extensions);
		return extensions;
	}

	private static List<String> getFileTypeExtensions() {
		return ProviderRegistry3.getProviders().stream()
				.flatMap(f -> Arrays.asList(f.getNames()).stream())
				.collect(Collectors.toList());
	}

	private static void addAndRemoveAdditionalAndBlockedExtensionForUpload(List<String> matchingExtensions) {
		// Without a ServerContext, or when both configured lists are empty, the caller's list is
		// left untouched and is not normalized.
		if(ServerContext.getInstance() == null) {
			return;
		}
		List<String> extraExtensionsForUpload = ServerContext.getInstance().readConfig( c -> c.omniWebServerConfig.allowedFileExtensionsForUpload);
		List<String> disallowedExtensionsForUpload = ServerContext.getInstance().readConfig( c -> c.omniWebServerConfig.disallowedFileExtensionsForUpload);

		if (extraExtensionsForUpload.isEmpty() && disallowedExtensionsForUpload.isEmpty()) {
			return;
		}

		List<String> normExtraExtensionsForUpload = extraExtensionsForUpload.stream()
				.map(UploadActionResolver::normalizeExtension).collect(Collectors.toList());
		List<String> normDisallowedExtensionsForUpload = disallowedExtensionsForUpload.stream()
				.map(UploadActionResolver::normalizeExtension).collect(Collectors.toList());
		List<String> normMatchingExtensions = new ArrayList<>(matchingExtensions).stream()
				.map(UploadActionResolver::normalizeExtension).collect(Collectors.toList());
		normMatchingExtensions.addAll(normExtraExtensionsForUpload);
		// Removal runs after the extras are appended, so an extension listed as both allowed and
		// disallowed ends up removed; removeAll also drops every duplicate occurrence.
		normMatchingExtensions.removeAll(normDisallowedExtensionsForUpload);
		// Removing empty string
		normMatchingExtensions = normMatchingExtensions.stream().filter(ext -> !TextUtils.isEmpty(ext)).collect(Collectors.toList());

		// The caller's list is rewritten in place, so the adjusted result is passed back through
		// the argument.
		matchingExtensions.clear();
		matchingExtensions.addAll(normMatchingExtensions);
	}

	private static String[] cachedStrings;
	public static void setCachedStrings(String[] cachedStrings) {
		UploadActionResolver.cachedStrings = cachedStrings;
	}
	public static String[] getCachedStrings() {
		return cachedStrings;
	}
	private static final String[] strings;
	static {
		// Holds 25 entries, matching indices 0 to 24 used in the methods above.
		String[] decodedStrings = new String[25];
		int currentString = 0;
		// The cache starts out null at class load; only setCachedStrings changes it.
		setCachedStrings(null);
		String buffer = "";
		int len = "".length();
		char chunkLength = '>';
		int index = -1;
		int key = 39;
		boolean lastPart = false;
		// each chunk is prefixed by its length and XOR-encoded with a key and a 7-value mask
		if (buffer.length() != 0) while (true) {
			index++;
			char[] chars = buffer.substring(index, index + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 103;
						break;
					case 1:
						mask = 8;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 35;
						break;
					case 4:
						mask = 47;
						break;
					case 5:
						mask = 72;
						break;
					default:
						mask = 111;
						break;
				}
				// The mask cycles with the character's position within the chunk, every seven
				// characters, and is combined with the current key.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			decodedStrings[currentString++] = new String(chars).intern();
			// Moves past the decoded chunk; the character there, if any, is the next chunk's
			// length.
			if ((index += chunkLength) < len) {
				chunkLength = buffer.charAt(index);
				continue;
			}
			// After the first buffer is used up, the loop switches once to a second buffer with a
			// new key and starting length, then stops after that one.
			if (lastPart) {
				break;
			}
			lastPart = true;
			buffer = "";
			len = "".length();
			chunkLength = '\u0018';
			index = -1;
			key = 53;
		}
		strings = decodedStrings;
		timeoutCache = new ExpiringCache(86400L);
	}
}
