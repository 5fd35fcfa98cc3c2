/*
 * Authenticates a caller, looks up its AI integration settings, sends the user's message to a
 * remote completion service and streams the reply back as it arrives. Each session id maps to one
 * remote file id in sessionFileIds, and each file id owns a deque of JsonMessage turns in
 * pendingChunks. streamCompletion creates or reuses that pair, postCompletionRequest builds the
 * payload and request, and writeStreamEvent appends each text delta to both the client response
 * and the newest queued turn. Query commands on the same POST read back the stored turns, drop the
 * session or cancel remote work, and a multipart POST first uploads a file and then starts a
 * completion that refers to it. Most text constants come from the STRINGS table built in the first
 * static initializer.
 */
package com.quarelia;

import static com.quarelia.util.HttpStatus2.CODE_200_OK;
import static com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST;
import static com.quarelia.util.HttpStatus2.CODE_403_FORBIDDEN;
import static com.quarelia.util.HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR;
import static com.quarelia.util.HttpStatus2.CODE_503_SERVICE_UNAVAILABLE;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.restapi.escape.JsonEscaper;
import com.quarelia.entity.Endpoint;
import com.quarelia.entity.Permission2;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.util.Charsets;
import com.quarelia.util.ConcurrentHashMap2;
import com.quarelia.util.Constants;
import com.quarelia.util.Cookie2;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResponseException;
import com.quarelia.SettingsRegistry;
import com.quarelia.util.StatusException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UncheckedInterruptedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.stream.Stream;

import org.apache.logging.log4j.Logger;

/**
 * Project chat api that streams completions from a remote model service.
 */
public class ChatFileApi {

	/**
	 * Table of decoded text, indexed throughout the class. Static fields initialize in source
	 * order, so it must be filled before LOG, defaultModel and apiPath read from it.
	 */
	private static final String[] STRINGS;

	static {
		// The table holds 135 entries. The second decode pass starts at the count the first pass
		// returned, so both outputs together must fit.
		String[] strings = new String[135];
		int count = decodeStrings("", 19, 64, strings, 0);
		decodeStrings("", 18, 107, strings, count);
		STRINGS = strings;
	}

	public static final String EMPTY = "";

	public static final String BLANK = "";

	/**
	 * One mapper shared by every request thread, used to build payloads and to parse remote
	 * replies and stored message JSON.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Shared client for the blocking create, delete, cancel and upload calls. The streaming
	 * completion path builds its own client for each response.
	 */
	private final static HttpClient httpClient = HttpClient.newHttpClient();

	/**
	 * Session id to remote file id. Entries are added in streamCompletion and are removed only by
	 * the delete-session query.
	 */
	private static final ConcurrentHashMap<String, String> sessionFileIds = new ConcurrentHashMap2<>();

	final static Logger LOG = LoggingSetup.getLogger(STRINGS[126]);

	private final static String apiPath;
	/**
	 * Sent as the only value of the configuration entry in every completion payload. The static
	 * block below may replace it from a runtime property, but only when the license check passes.
	 */
	private static String defaultModel = STRINGS[11];

	static {
		if (FeatureGuard.isCompliantLicense()) {
			defaultModel = RuntimeEnv.getProperty(STRINGS[50], defaultModel);
		}
		apiPath = STRINGS[80];
	}

	private static final String apiEndpoint = STRINGS[6];

	/**
	 * Per file id, the turns of that conversation in order. streamCompletion adds one JsonMessage
	 * per turn at the tail, and streamed deltas are appended into that turn while the reply is
	 * written.
	 */
	private final static ConcurrentHashMap<String, LinkedBlockingDeque<JsonMessage>> pendingChunks = new ConcurrentHashMap2<>();

	private final static boolean verboseLogging = false;

	private final static boolean strictMode = false;

	// Strings are packed one after another, each preceded by its length; the first length is passed in
	private static int decodeStrings(String packed, int firstLength, int seed, String[] out, int count) {
		// With empty packed input nothing is written and the incoming count is returned unchanged,
		// so a later call can chain on the result.
		if (packed.isEmpty()) return count;
		// Layout example: with firstLength 3, the input is 3 characters of the first string, then
		// one character whose code is 2, then 2 characters of the second string. This yields two
		// entries, and pos++ skips the length character itself.
		int length = firstLength;
		int pos = 0;
		while (true) {
			out[count++] = decodeString(packed.substring(pos, pos + length), seed);
			pos += length;
			// The loop stops once pos reaches the end, so packed text must end exactly after a
			// string and never after a length character.
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos++);
		}
	}

	private static String decodeString(String encoded, int seed) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each character is XORed with the seed combined with a key that repeats every seven
			// positions. XOR is its own inverse, so applying the same seed and keys again restores
			// the input.
			chars[i] = (char) (chars[i] ^ (seed ^ keyAt(i)));
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	/**
	 * Cycles through seven fixed values by index modulo 7, so index 9 gives the same value as
	 * index 2.
	 */
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 86;
			case 1:
				return 2;
			case 2:
				return 32;
			case 3:
				return 6;
			case 4:
				return 74;
			case 5:
				return 116;
			default:
				return 47;
		}
	}

	/**
	 * Builds one array with an object per file id, holding the id and that file's turns. Each turn
	 * is re-parsed from its own JSON. A fixed text is returned when nothing is pending.
	 */
	public static String exportPendingJson() throws IOException {
		if (pendingChunks.isEmpty()) return STRINGS[121];

		ArrayNode rootArray = mapper.createArrayNode();

		// Iteration over the concurrent map is weakly consistent, so sessions added or removed
		// during the export may or may not appear.
		pendingChunks.forEach((fileId, deque) -> {
			ObjectNode node = mapper.createObjectNode().put(STRINGS[109], fileId);
			ArrayNode messages = mapper.createArrayNode();
			for (JsonMessage msg : deque) {
				try {
					// A turn whose JSON fails to parse or is not an object is reported and
					// skipped, so one bad entry does not abort the export.
					messages.add((ObjectNode) mapper.readTree(msg.toJson()));
				} catch (Exception e) {
					ErrorReporter.reportQuietly(e);
				}
			}
			node.set(STRINGS[13], messages);
			rootArray.add(node);
		});

		return rootArray.toString();
	}

	/**
	 * Serializes one file id's turns as a JSON array. An unknown file id returns a fixed text
	 * instead, and a turn that fails to parse is reported and left out.
	 */
	private static String readChunksJson(String fileId) throws IOException {
		LinkedBlockingDeque<JsonMessage> deque = pendingChunks.get(fileId);
		if (deque == null) return STRINGS[128];

		ArrayNode arrayNode = mapper.createArrayNode();
		for (JsonMessage msg : deque) {
			try {
				arrayNode.add((ObjectNode) mapper.readTree(msg.toJson()));
			} catch (Exception e) {
				ErrorReporter2.report(e);
			}
		}
		return arrayNode.toString();
	}

	public static boolean isRootRequest(HttpRequest2 hr) {
		return hr.path.equals(STRINGS[124]);
	}
	
	public static boolean isChatRequest(HttpRequest2 hr) {
		// A chat path must end with the chat suffix but must not be the root path itself.
		if (!hr.path.endsWith(STRINGS[60])) return false;
		if (isRootRequest(hr)) return false;
		return true;
	}

	// Handle a chat request
	public static HttpResponse2 handleRequest(HttpRequest2 hr) {
		// Only the root path is handled here. Any other path gets 400 with an empty body.
		if (!isRootRequest(hr)) 
			return HttpResponse2.withStatus(CODE_400_BAD_REQUEST, "");
		ServerContext server = ServerContext.current();
		// A missing server context is thrown as 403 instead of being returned.
		if (server == null) throw new StatusException(CODE_403_FORBIDDEN, STRINGS[17]);
		final Resource root = server.getRoot();
		return handleAuthorizedRequest(hr, root);
	}

	/**
	 * Returns a 403 text response when chat support is off, and null when processing may continue.
	 * Callers test for null.
	 */
	private static HttpResponse2 checkSupported() {
		if (!ChatType.SUPPORT.isEnabled()) {
			return HttpResponse2.textWithFlag(
					CODE_403_FORBIDDEN,
					Messages.get(STRINGS[87]),
					false);
		}
		return null;
	}

	public static HttpResponse2 handleAuthorizedRequest(HttpRequest2 hr, Resource root) {
		final ServerContext serverContext = ServerContext.current();
		if (serverContext == null) throw new StatusException(CODE_403_FORBIDDEN, STRINGS[22]);

		try {
			// Authenticates against the root resource with an endpoint that requires
			// directory-listing permission. A ResponseException from any step has its prepared
			// response returned as is.
			final SecurityContext securityContext = serverContext.getSecurity().getAuthenticator().authenticate(
					hr,
					root,
					Optional.empty(),
					new Endpoint(STRINGS[5], false, new Permission2[]{Permission2.LIST_DIRECTORY}),
					null);

			// The sub path is cleared before processing, and settings come from the key resolved
			// for the root.
			return processRequest(
					hr.withSubPath(""),
					securityContext,
					SettingsResolver.getInstance().resolveKey(root));
		} catch (ResponseException e) {
			return e.response;
		}
	}

	/**
	 * Entry for callers that already hold a security context. Settings are resolved from the given
	 * project instead of a root resource.
	 */
	public static HttpResponse2 dispatch(HttpRequest2 hr, SecurityContext sc, Project le) {
		SettingsResolver ev = SettingsResolver.getInstance();
		AiSettings2 settings = ev.resolve(le);
		return processRequest(hr, sc, settings);
	}
	
	/**
	 * Routes one request in a fixed order: non-POST returns null, then feature, session,
	 * integration and permission checks, then the query commands, then multipart upload, then
	 * plain text chat. A request that matches none of these gets 400.
	 */
	private static HttpResponse2 processRequest(
			HttpRequest2 hr,
			SecurityContext sc,
			AiSettings2 settings) {

		if (!hr.isPost()) return null;

		HttpResponse2 checkResponse = checkSupported();
		if (checkResponse != null) return checkResponse;

		try {
			// The session id is read from the form item named by the session-cookie constant. A
			// null value is rejected with 400.
			String sessionId = hr.getFormItem(Cookie2.JETTY_SESSION_ID).getValue();
			if (sessionId == null)
				return HttpResponse2.withStatus(CODE_400_BAD_REQUEST, STRINGS[34]);


			// Without a matching integration for these settings the caller may not chat, so the
			// result is 403.
			IntegrationContext iti = AiIntegrations.instance.find(settings, ModelRef.NONE, AiModelOptions.DEFAULT);
			if (iti == null) {
				return HttpResponse2.withStatus(CODE_403_FORBIDDEN, STRINGS[120]);
			}

			assert iti.state.isReady();
			assert iti.settings instanceof OpenAiProvider;
			assert !TextUtil.isNullOrEmpty(iti.settings.apiKey);
			String apiKey = iti.settings.apiKey;
			// Falls back to a fixed model name when the integration has no identifier, and to
			// temperature 0.3 when none is set.
			String model = iti.identifier == null ? STRINGS[106] : iti.identifier;
			double temperature = iti.state.temperature == null ? 0.3 : iti.state.temperature;
			// Thinking and verbosity settings are converted to names here, and
			// postCompletionRequest checks them for null.
			String reasoningEffort = BeanUtil.nameOf(ApiRequest2.toReasoningEffort(iti.state.thinking, iti.options.thinkingBudgetStyle));
			String textFormat = BeanUtil.nameOf(ApiRequest2.toVerbosity(iti.state.verbosity));

			// Enforce permission
			try {
				// Identity is checked only after the integration lookup, so a missing integration
				// yields 403 before the identity is examined.
				requireAccess(hr, sc);
			} catch (ResponseException e) {
				return e.response;
			}

			// A query with this prefix and a resource id returns a streamed session response for
			// that resource. Without the id, processing falls through to the later checks.
			if (hr.isQueryRequest() && hr.query != null && hr.query.startsWith(STRINGS[111])) {
				String resourceId = hr.queryParams.get(STRINGS[71]);
				if (resourceId != null) {
					return createSessionResponse(resourceId, apiKey);
				}
			}

			// Reads back this session's stored turns as JSON, escaped before being sent as XML
			// text. A session with no file id gets the fixed empty result.
			if (hr.isQueryRequest() && hr.query != null && hr.query.equals(STRINGS[62])) {
				String fileId = sessionFileIds.get(sessionId);
				if (fileId == null) {
					return HttpResponse2.xmlText(STRINGS[121]);
				}
				LOG.trace(STRINGS[89] + fileId + STRINGS[15] + sessionId + STRINGS[86]);

				final String json = readChunksJson(fileId);

				String safeJson = JsonEscaper.escape(json);
				return HttpResponse2.xmlText(safeJson);
			}


			if (hr.isQueryRequest() && STRINGS[73].equals(hr.query)) {
				// Remove session-file mapping
				String fileId = sessionFileIds.remove(sessionId);
				if (fileId != null) {
					// Local turns are dropped before the remote delete. If the delete then throws
					// IOException and the request ends with 500, no local state for the session
					// remains.
					pendingChunks.remove(fileId);
					deleteRemoteFile(fileId, apiKey);
					LOG.trace(STRINGS[18] + fileId + STRINGS[97] + sessionId);
				}
				return HttpResponse2.xmlText("");
			}

			// Cancel an active file operation
			if (hr.isQueryRequest() && STRINGS[81].equals(hr.query)) {
				// Cancelling keeps the session mapping, so the next message reuses the same file
				// id.
				String fileId = sessionFileIds.get(sessionId);
				if (fileId != null) {
					LOG.trace(STRINGS[99] + fileId + STRINGS[0] + sessionId + STRINGS[14]);
					// A non-200 reply here throws IOException, which ends the request with 500
					// before the last turn is marked.
					sendRemoteFileCommand(fileId, apiKey);
					// Mark the last queued message as cancelled
					LinkedBlockingDeque<JsonMessage> messages = pendingChunks.get(fileId);
					JsonMessage message = messages.peekLast();
					message.markDetail();
					LOG.trace(STRINGS[37] + fileId + STRINGS[108] + sessionId);
				}
				return HttpResponse2.xmlText("");
			}

			// Uploads run only when the file chat setting is on and the body is multipart.
			if (SettingsRegistry.FILE_CHAT.isEnabled() && hr.isPost() && hr.isMultipartEncoded()) {
				// Uploads require full dataset access
				if (!DatasetScope.FULL_DATASETS.appliesTo(iti))
					return HttpResponse2.textWithFlag(CODE_503_SERVICE_UNAVAILABLE, STRINGS[65], false);

				var baos = new RequestBodyInput(hr.body);
				// Parses the multipart body using the temp directory, with UTF-8 as the fallback
				// charset. The named file part is read just below.
				ConfigReader cr = new ConfigReader(
						hr.charsetName, hr.body.length, baos,
						ResourceFileUtils.getTempDir().toString(),
						10_000_000, 100, Charsets.UTF8.name());
				if (cr == null) {
					return HttpResponse2.textWithFlag(CODE_400_BAD_REQUEST, STRINGS[41], false);
				}

				File f = cr.getFile(STRINGS[90]);
				if (f == null) {
					return HttpResponse2.textWithFlag(CODE_400_BAD_REQUEST, STRINGS[118], false);
				}

				// The remote file id of the upload becomes the data file of the completion, and a
				// fixed prompt text is used as the message.
				String fileId = uploadFileIfExists(sessionId, model, apiKey, f.toPath());
				if (fileId == null) {
					return HttpResponse2.textWithFlag(CODE_400_BAD_REQUEST, STRINGS[84], false);
				}

				final String htmlContent = STRINGS[54];
				return streamCompletion(sessionId, apiKey, model,
						temperature, reasoningEffort, textFormat, htmlContent, fileId);

			}


			// Normal chat requests
			if (hr.isPost() && hr.isTextBody()) {
				// Parse user message
				String bodyText = hr.getBodyText();
				// The body must be JSON carrying the message field. Its text is trimmed, and an
				// empty result gets 400.
				JsonNode root = new ObjectMapper().readTree(bodyText);
				String userMessage = root.get(STRINGS[33]).asText().trim();
				if (userMessage.isEmpty())
					return HttpResponse2.withStatus(CODE_400_BAD_REQUEST, "");

				// Stream the completion
				return streamCompletion(sessionId, apiKey, model,
						temperature, reasoningEffort, textFormat, userMessage, null);

			}

		} catch (InterruptedException e) {
			// Interruption is rethrown unchecked, while I/O failures become a 500 text response
			// after the stack trace is printed.
			throw new UncheckedInterruptedException(e);
		} catch (IOException e) {
			e.printStackTrace();
			return HttpResponse2.textWithFlag(CODE_500_INTERNAL_SERVER_ERROR, STRINGS[115], false);
		}

		return HttpResponse2.withStatus(CODE_400_BAD_REQUEST, "");
	}


	/**
	 * Makes sure the session has a remote file id and a turn deque, queues the new user turn, then
	 * returns the streaming response built by postCompletionRequest.
	 */
	private static HttpResponse2 streamCompletion(
			String sessionId,
			String apiKey,
			String model,
			double temperature,
			String reasoningEffort,
			String textFormat,
			String userMessage,
			String dataFile
	) throws IOException, InterruptedException {

		// 1) Reuse or upload prompt file
		String fileId = sessionFileIds.get(sessionId);
		LinkedBlockingDeque<JsonMessage> currentMessages = null;
		if (fileId == null) {
			// On a session's first message a remote file is created and both maps are filled. A
			// null id, which uploadFile returns on interruption, gives 500.
			fileId = uploadFile(apiKey);
			if (fileId == null)
				throw new StatusException(CODE_500_INTERNAL_SERVER_ERROR, STRINGS[61]);
			sessionFileIds.put(sessionId, fileId);
			currentMessages = new LinkedBlockingDeque<>();
			pendingChunks.put(fileId, currentMessages);
			LOG.trace(STRINGS[132] + fileId + STRINGS[97] + sessionId);
		} else {
			LOG.trace(STRINGS[51] + fileId + STRINGS[97] + sessionId);
			// A known session whose deque is missing gets a fresh one, so the reply still has a
			// turn to accumulate into.
			currentMessages = pendingChunks.get(fileId);
			if (currentMessages == null) {
				currentMessages = new LinkedBlockingDeque<>();
				pendingChunks.put(fileId, currentMessages);
			}
		}

		// 2) Prepare and verify user message
		if (userMessage.length() > 4000) {
			userMessage = userMessage.substring(0, 4000);
			LOG.warn(STRINGS[43]);
		}

		// The turn is queued before the request is sent, so streamed deltas and the read-back
		// query both see it at once.
		final JsonMessage aMessage = new JsonMessage(userMessage);
		currentMessages.add(aMessage);

		return postCompletionRequest(fileId, apiKey, aMessage, model,
				temperature, reasoningEffort, textFormat, userMessage, dataFile);
	}


	// Require a logged in identity that is neither anonymous nor unsupported
	private static void requireAccess(HttpRequest2 hr, SecurityContext sc) throws ResponseException {
		final Identity id = sc.getIdentity();
		if (id == null) {
			throw new StatusException(CODE_403_FORBIDDEN,
					STRINGS[94]);
		}
		if (id instanceof AnonymousIdentity || id instanceof UnsupportedIdentity) {
			throw new StatusException(CODE_403_FORBIDDEN,
					STRINGS[10]);
		}
	}

	// Create session response for the file used in the chat
	private static HttpResponse2 createSessionResponse(String resourceRef, String apiKey) {
		// The supplier is called when the body is streamed, so the Endpoint2 for the resource is
		// built only then. A fixed header is added to the response afterward.
		HttpResponse2 response = HttpResponse2.ofStream(
				CODE_200_OK,
				() -> new Endpoint2(STRINGS[75],
						resourceRef,
						apiKey
				), false, null, Constants.DEFAULT_TYPE, 100);
		response.withHeaderValue(STRINGS[45], STRINGS[123]);
		return response;
	}

	/**
	 * Builds the JSON payload and the POST request, then returns a response whose body callback
	 * sends the request and relays the event stream. The remote call happens inside that callback,
	 * not when this method returns.
	 */
	private static HttpResponse2 postCompletionRequest(
			String fileId,
			String apiKey,
			JsonMessage aMessage,
			String model,
			double temperature,
			String reasoningEffort,
			String textFormat,
			String userMessage,
			String dataFile
	) throws IOException {
		try {
			var root = mapper.createObjectNode();

			root.put(STRINGS[68], model);
			root.put(STRINGS[49], STRINGS[31]);
			root.put(STRINGS[40], fileId);
			root.put(STRINGS[39], true);
			root.put(STRINGS[113], true);
			root.put(STRINGS[7], STRINGS[85]);
			// Reasoning behavior: either reasoning settings or the temperature are sent
			if (reasoningEffort != null && !STRINGS[131].equals(reasoningEffort)) {
				// When the effort is non-null and differs from the fixed value, it is sent alone
				// and temperature is omitted. Otherwise temperature is sent, plus the effort under
				// a second key if it is non-null.
				var reasoning = mapper.createObjectNode();
				reasoning.put(STRINGS[119], reasoningEffort);
				root.set(STRINGS[105], reasoning);
			} else {
				root.put(STRINGS[134], temperature);
				if (reasoningEffort != null) {
					var reasoning = mapper.createObjectNode();
					reasoning.put(STRINGS[110], reasoningEffort);
					root.set(STRINGS[27], reasoning);
				}
			}

			// Verbosity is added as a text object only when it is present.
			if (textFormat != null) {
				var text = mapper.createObjectNode();
				text.put(STRINGS[130], textFormat);
				root.set(STRINGS[71], text);
			}

			// The file id also goes into a session object, which ties the request to the
			// conversation's remote file.
			var sessionNode = mapper.createObjectNode();
			sessionNode.put(STRINGS[66], STRINGS[19]);
			sessionNode.put(STRINGS[93], fileId);
			root.set(STRINGS[107], sessionNode);

			// A single configuration entry carries defaultModel as its only value.
			var configList = mapper.createArrayNode();
			var configEntry = mapper.createObjectNode();
			configEntry.put(STRINGS[95], STRINGS[122]);
			var configValues = mapper.createArrayNode();
			configValues.add(defaultModel);
			configEntry.set(STRINGS[100], configValues);
			configList.add(configEntry);
			root.set(STRINGS[25], configList);

			var messages = mapper.createArrayNode();
			var messageNode = mapper.createObjectNode();
			messageNode.put(STRINGS[26], STRINGS[29]);

			// With a data file, the content is an array holding a text part and then a file part
			// that references the uploaded id. Without one, the message text is put in as a single
			// field.
			if (dataFile != null) {
				var content = mapper.createArrayNode();
				var textInput = mapper.createObjectNode();
				textInput.put(STRINGS[56], STRINGS[76]);
				textInput.put(STRINGS[71], userMessage);
				content.add(textInput);

				var fileInput = mapper.createObjectNode();
				fileInput.put(STRINGS[56], STRINGS[98]);
				fileInput.put(STRINGS[30], dataFile);
				content.add(fileInput);

				messageNode.set(STRINGS[12], content);
			} else {
				messageNode.put(STRINGS[88], userMessage);
			}
			messages.add(messageNode);
			root.set(STRINGS[38], messages);

			String payload = root.toString();
			// The authorization header is a fixed prefix followed by the API key, and the payload
			// is sent as UTF-8.
			HttpRequest request = HttpRequest.newBuilder()
					.uri(URI.create(STRINGS[46]))
					.header(STRINGS[16], STRINGS[67] + apiKey)
					.header(STRINGS[72], STRINGS[59])
					.POST(HttpRequest.BodyPublishers.ofString(payload, Charsets.UTF8))
					.build();

			LOG.trace(STRINGS[63] + fileId);

			return HttpResponse2.ofSource(
					CODE_200_OK,
					os -> {
						HttpResponse<Stream<String>> resp;
						// A new client is built for each streamed response instead of using the
						// shared one.
						HttpClient client = HttpClient.newHttpClient();
						try {
							// Lines are read lazily as they arrive, so deltas can be forwarded
							// before the remote reply is complete.
							resp = client.send(request, HttpResponse.BodyHandlers.ofLines());
						} catch (InterruptedException ie) {
							// The interrupt flag is restored before wrapping, so code further up
							// can still see it.
							Thread.currentThread().interrupt();
							throw new IOException(STRINGS[74], ie);
						}

						// On a non-200 status the whole error body is collected and logged to both
						// stderr and the logger. A fixed error text is then written as the client
						// body.
						if (resp.statusCode() != 200) {
							StringBuilder err = new StringBuilder();
							resp.body().forEach(line -> err.append(line).append("\n"));

							String msg = STRINGS[92] + resp.statusCode() + STRINGS[53] + err;
							System.err.println(msg);
							LOG.error(msg);

							os.write(STRINGS[91].getBytes(Charsets.UTF8));
							os.flush();
							return;
						}

						// Event-stream parsing: an event line sets the current name to its text
						// after the first 6 characters. A data line uses its text after the first
						// 5 characters and is handled only once a name is known.
						String currentEvent = null;
						for (String line : (Iterable<String>) resp.body()::iterator) {

							if (line.startsWith(STRINGS[78])) {
								currentEvent = line.substring(6).trim();
								continue;
							}

							if (line.startsWith(STRINGS[64]) && currentEvent != null) {
								String data = line.substring(5).trim();

								// Terminal events end the stream, reporting all but one of them as errors
								if (STRINGS[47].equals(currentEvent)
										|| STRINGS[32].equals(currentEvent)
										|| STRINGS[127].equals(currentEvent)) {
									// The excluded name ends the stream quietly. Any other
									// terminal event is logged and written to the client after a
									// fixed prefix.
									if (!STRINGS[82].equals(currentEvent)) {
										LOG.error(STRINGS[57] + currentEvent + STRINGS[53] + data);
										os.write((STRINGS[114] + currentEvent).getBytes(Charsets.UTF8));
									}
									os.flush();
									return;
								}

								// Non-terminal events are handed on. The current name persists
								// across data lines until the next event line.
								writeStreamEvent(aMessage, currentEvent, data, os);
							}
						}
					},
					Charsets.UTF8,
					Constants.TYPE_TEXT
			);

		} catch (RuntimeException e) {
			throw e;
		}
	}

	/**
	 * For the delta event, reads the delta field from the data JSON and ignores a missing or null
	 * value. Otherwise the text is appended to the stored turn and flushed to the client at once.
	 * A second event kind only logs its data, and every other event is dropped.
	 */
	private static void writeStreamEvent(JsonMessage message, String currentEvent, String data, OutputStream os) throws IOException {
		if (STRINGS[79].equals(currentEvent)) {
			JsonNode deltaNode = mapper.readTree(data).get(STRINGS[42]);
			if (deltaNode == null || deltaNode.isNull()) return;
			String textPart = deltaNode.asText();
			message.append(textPart);
			os.write(textPart.getBytes(Charsets.UTF8));
			os.flush();
		} else if (STRINGS[112].equals(currentEvent)) {
			LOG.error(STRINGS[117] + data);
		}

	}

	// Create the remote file used by the chat session
	private static String uploadFile(String apiKey) throws IOException {
		// Creates the remote file with a fixed body. A non-200 reply is logged and thrown as
		// IOException, and otherwise the id is read from the JSON reply.
		HttpRequest request = HttpRequest.newBuilder()
				.uri(URI.create(STRINGS[101]))
				.header(STRINGS[77], STRINGS[55] + apiKey)
				.header(STRINGS[3], STRINGS[1])
				.POST(HttpRequest.BodyPublishers.ofString(STRINGS[103]))
				.build();
		try {
			HttpResponse<String> resp = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
			if (resp.statusCode() != 200) {
				LOG.error(STRINGS[129] + resp.statusCode() + STRINGS[96] + resp.body());
				throw new IOException(STRINGS[44]);
			}
			return parseFileId(resp.body());
		} catch (InterruptedException e) {
			// Restores the flag and returns null, which streamCompletion turns into a 500.
			Thread.currentThread().interrupt();
			return null;
		}
	}

	private static void deleteRemoteFile(String fileId, String apiKey) throws IOException {
		HttpRequest request = HttpRequest.newBuilder()
				.uri(URI.create(STRINGS[58] + fileId))
				.header(STRINGS[16], STRINGS[67] + apiKey)
				.header(STRINGS[72], STRINGS[59])
				.DELETE()
				.build();

		try {
			HttpResponse<String> resp =
					httpClient.send(request, HttpResponse.BodyHandlers.ofString());

			if (resp.statusCode() != 200) {
				LOG.error(STRINGS[24] + resp.statusCode() + STRINGS[35] + resp.body());
				throw new IOException(STRINGS[69]);
			}

		} catch (InterruptedException e) {
			// The flag is restored and the exception goes no further, so the caller continues as
			// if the delete had finished.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Sends a cancel command to the remote endpoint identified by the given file ID.
	 * <p>
	 * If the server responds with any non-200 HTTP status, an IOException is thrown,
	 * treating this as a critical request failure.
	 *
	 * @param fileId the file identifier used to build the cancel endpoint
	 * @param apiKey the API key for authorizing the request
	 * @throws IOException          if the server returns a non-200 response or a network error occurs
	 * @throws InterruptedException if the calling thread is interrupted while awaiting the HTTP response
	 */
	private static void sendRemoteFileCommand(String fileId, String apiKey)
			throws IOException, InterruptedException {
		String jsonBody = STRINGS[70];

		HttpRequest request = HttpRequest.newBuilder()
				.uri(URI.create(STRINGS[48] + fileId))
				.header(STRINGS[16], STRINGS[67] + apiKey)
				.header(STRINGS[72], STRINGS[59])
				.POST(HttpRequest.BodyPublishers.ofString(jsonBody))
				.build();

		HttpResponse<String> response =
				httpClient.send(request, HttpResponse.BodyHandlers.ofString());

		if (response.statusCode() != 200) {
			LOG.error(STRINGS[24] + response.statusCode() + STRINGS[8] + fileId + STRINGS[52] + response.body());
			throw new IOException(STRINGS[69]);
		}
	}

	// Upload a local file if it exists
	@Deprecated
	public static String uploadFileIfExists(String sessionId, String model, String apiKey, Path datafile)
			throws IOException, InterruptedException {

		// A null or nonexistent path returns null, which processRequest turns into 400.
		if (datafile == null || !Files.exists(datafile)) {
			return null;
		}


		return uploadMultipart(apiKey, datafile);
	}

	@Deprecated
	private static String uploadMultipart(String apiKey, Path datafile) throws IOException, InterruptedException {
		long l = System.currentTimeMillis();
		// The boundary is a fixed prefix followed by the current time in milliseconds, for example
		// the prefix plus 12345.
		var boundaryString = STRINGS[116] + l;
		// The whole file is read into memory, and the body is assembled from header, file and
		// footer bytes in one array.
		var fileAsBytes = Files.readAllBytes(datafile);
		String header = STRINGS[36] + boundaryString + STRINGS[23] +
				STRINGS[102] + datafile.getFileName() + STRINGS[20] +
				STRINGS[9];

		// Header and footer are encoded as US-ASCII, so non-ASCII characters in the file name
		// become replacement bytes.
		var headerBytes = header.getBytes(Charsets.US_ASCII);
		String footer = STRINGS[104] + boundaryString + STRINGS[2] + boundaryString + STRINGS[21];
		var footerBytes = footer.getBytes(Charsets.US_ASCII);

		// Example: a 100-byte header, a 5000-byte file and a 40-byte footer give a 5140-byte body,
		// with the file copied at offset 100 and the footer at 5100.
		var multipartBody = new byte[headerBytes.length + fileAsBytes.length + footerBytes.length];
		System.arraycopy(headerBytes, 0, multipartBody, 0, headerBytes.length);
		System.arraycopy(fileAsBytes, 0, multipartBody, headerBytes.length, fileAsBytes.length);
		System.arraycopy(footerBytes, 0, multipartBody, headerBytes.length + fileAsBytes.length, footerBytes.length);

		var request = HttpRequest.newBuilder()
				.uri(URI.create(STRINGS[4]))
				.header(STRINGS[16], STRINGS[67] + apiKey)
				.header(STRINGS[72], STRINGS[28] + boundaryString)
				.POST(HttpRequest.BodyPublishers.ofByteArray(multipartBody))
				.build();

		HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());

		if (response.statusCode() != 200) {
			LOG.error(STRINGS[24] + response.statusCode() + STRINGS[133] + response.body());
			throw new IOException(STRINGS[69]);
		}

		var respJson = mapper.readTree(response.body());
		// path() returns a missing node instead of null, so an absent id field yields an empty
		// string, not an exception.
		return respJson.path(STRINGS[83]).asText();
	}

	private static String parseFileId(String jsonBody) throws IOException {
		var json = mapper.readTree(jsonBody);
		// Same lookup as the upload reply: an absent field gives empty text, not null.
		return json.path(STRINGS[125]).asText();
	}
}
