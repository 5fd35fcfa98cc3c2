package com.quarelia;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.quarelia.bean.restapi.JsonBinder;

/**
 * The debug switch of the assistant's requests, and the debug log of their conversation: each message is written to
 * the console log headed by its role, as {@link JsonValidator} writes the requests' sections.
 */
public final class DebugConfig {

	/** Whether debug output is on; off in normal runs. */
	public static final boolean enabled = false;

	private DebugConfig() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDebugMode() {
		return enabled;
	}

	/**
	 * Writes one message of the conversation (its text, or a tool or function call) headed by its role.
	 */
	public static void logMessage(MessageRole2 role, Object content) {
		JsonValidator.addLine(String.valueOf(role));
		TextSink.CONSOLE_SINK.appendLine(String.valueOf(content));
	}

	public static void printMessage(MessageRole2 role, Object content) {
		logMessage(role, content);
	}

	public static void logText(MessageRole2 role, String text) {
		logMessage(role, text);
	}

	public static void logFunctionCall(MessageRole2 role, FunctionCallItem call) {
		logMessage(role, call);
	}

	public static void logFunctionCallOutput(MessageRole2 role, FunctionCallOutputItem output) {
		logMessage(role, output);
	}

	/** The answers of earlier GET requests by URL and type, kept until a request asks for a refresh. */
	private static final Map<String, Object> ANSWERS = new ConcurrentHashMap<String, Object>();

	/**
	 * Reads a JSON answer of a provider's API with a GET request and binds it to {@code type}. The URL is
	 * {@code path} after {@code baseUrl} (path alone where baseUrl is null). The authorization is sent as the
	 * protocol wants it: a map gives the request headers as they stand, a key goes in the protocol's key header.
	 * The connect timeout bounds the connection, the shorter of the per-call and end-to-end timeouts the whole
	 * request (null: none). An earlier answer to the same request is given again unless {@code refresh} is set.
	 *
	 * @throws HttpError where the request fails, the server answers with an error status, or the answer is not
	 *             the JSON of {@code type}
	 */
	public static <T> T requestJson(String baseUrl, String path, Object authorization, Class<T> type,
			ApiProtocol protocol, Integer connectTimeoutSeconds, Integer perCallTimeoutSeconds,
			Integer endToEndTimeoutSeconds, boolean refresh) throws HttpError {
		final String url = baseUrl == null ? path : baseUrl + path;
		final String cacheKey = type.getName() + ' ' + url;
		if (!refresh) {
			final Object known = ANSWERS.get(cacheKey);
			if (type.isInstance(known)) {
				return type.cast(known);
			}
		}
		final HttpClient.Builder client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL);
		if (connectTimeoutSeconds != null) {
			client.connectTimeout(Duration.ofSeconds(connectTimeoutSeconds.longValue()));
		}
		final HttpRequest.Builder request;
		try {
			request = HttpRequest.newBuilder(URI.create(url)).GET().header("Accept", "application/json");
		} catch (IllegalArgumentException e) {
			throw new HttpError(String.valueOf(url), e);
		}
		final Integer timeout = perCallTimeoutSeconds == null ? endToEndTimeoutSeconds
				: endToEndTimeoutSeconds == null ? perCallTimeoutSeconds
						: Integer.valueOf(Math.min(perCallTimeoutSeconds.intValue(), endToEndTimeoutSeconds.intValue()));
		if (timeout != null) {
			request.timeout(Duration.ofSeconds(timeout.longValue()));
		}
		authorize(request, authorization, protocol);
		final long start = System.currentTimeMillis();
		final HttpResponse<String> response;
		try {
			response = client.build().send(request.build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException e) {
			throw failed(new HttpError(url, e), start);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw failed(new HttpError(url, e), start);
		}
		if (response.statusCode() / 100 != 2) {
			throw failed(new HttpError(response.statusCode(), url, response.body()), start);
		}
		final T answer;
		try {
			answer = new Gson().fromJson(response.body(), type);
		} catch (JsonParseException e) {
			throw failed(new HttpError(url, e), start);
		}
		if (answer == null) {
			throw failed(new HttpError(response.statusCode(), url, response.body()), start);
		}
		ANSWERS.put(cacheKey, answer);
		return answer;
	}

	/** The models that the provider offers (its models request; an earlier answer again unless {@code refresh}). */
	public static OutputList fetchModels(GeminiProvider provider, boolean refresh) throws HttpError {
		return provider.fetchModels(refresh);
	}

	/** The models that any provider offers (its models request; an earlier answer again unless {@code refresh}). */
	public static OutputList loadOutputs(AiProviderBase provider, boolean refresh) throws HttpError {
		return provider.fetchModels(refresh);
	}

	/**
	 * Sends a Responses API request as one call (no stream) to the provider's request URL for the request's model,
	 * with the given key, and reads the answer. The request and the answer go to the debug sink where it is on.
	 *
	 * @throws RequestException where the request fails, the server answers with an error status, or the answer is
	 *             no response
	 */
	public static ResponseBody execute(AiProviderBase settings, String apiKey, InputRequestBody request,
			DefaultBean toolExecutor, TextSink debug) throws RequestException {
		settings.applyTo(request);
		return send(settings, apiKey, request.model, request, ResponseBody.class, debug);
	}

	/**
	 * Sends a chat completions request as one call (no stream) to the provider's request URL for the request's model,
	 * with the given key, and reads the answer, as {@link #execute(AiProviderBase, String, InputRequestBody, DefaultBean, TextSink)}.
	 *
	 * @throws RequestException where the request fails, the server answers with an error status, or the answer is
	 *             no chat completion
	 */
	public static ChatCompletion execute(AiProviderBase settings, String apiKey, ChatCompletionRequest2 request,
			DefaultBean toolExecutor, TextSink debug) throws RequestException {
		settings.configureRequest(request);
		return send(settings, apiKey, request.model, request, ChatCompletion.class, debug);
	}

	/** Posts the request body as JSON to the provider's request URL for the model and reads the answer as {@code type}. */
	private static <T> T send(AiProviderBase settings, String apiKey, String model, Object request, Class<T> type,
			TextSink debug) throws RequestException {
		final String url = settings.buildRequestUrl(model);
		final JsonElement body = JsonBinder.plainInstance.toJsonTree(request);
		JsonValidator.addJsonSection(body, String.valueOf(url), true, debug);
		final HttpClient.Builder client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL);
		if (settings.connectTimeoutSeconds() != null) {
			client.connectTimeout(Duration.ofSeconds(settings.connectTimeoutSeconds().longValue()));
		}
		final HttpRequest.Builder post;
		try {
			post = HttpRequest.newBuilder(URI.create(url)).POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
					.header("Content-Type", "application/json").header("Accept", "application/json");
		} catch (IllegalArgumentException | NullPointerException e) {
			throw new RequestException(String.valueOf(url), e);
		}
		if (settings.endToEndTimeoutSeconds() != null) {
			post.timeout(Duration.ofSeconds(settings.endToEndTimeoutSeconds().longValue()));
		}
		authorize(post, apiKey, settings.getProtocol());
		final HttpResponse<String> response;
		try {
			response = client.build().send(post.build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException e) {
			throw new RequestException(url, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RequestException(url, e);
		}
		if (debug.isEnabled()) {
			debug.appendLine(response.statusCode() + " " + response.body());
		}
		if (response.statusCode() / 100 != 2) {
			throw new RequestException(url, new HttpError(response.statusCode(), url, response.body()));
		}
		final T answer;
		try {
			answer = new Gson().fromJson(response.body(), type);
		} catch (JsonParseException e) {
			throw new RequestException(url, e);
		}
		if (answer == null) {
			throw new RequestException(url, new HttpError(response.statusCode(), url, response.body()));
		}
		return answer;
	}

	/**
	 * Writes a request that is about to be sent (its JSON headed by its method and URL) to the debug log, where
	 * debug output is on for it. The authorization and the headers are not written.
	 */
	public static void logRequest(Object requestObject, String sessionId, String baseUrl, String requestPath,
			String httpMethod, Object authToken, Map<String, String> headers, StreamingCallback callback,
			DefaultBean defaults, boolean debugEnabled) {
		if (!debugEnabled) {
			return;
		}
		final String url = baseUrl == null ? requestPath : requestPath == null ? baseUrl : baseUrl + requestPath;
		JsonValidator.addJsonSection(JsonBinder.plainInstance.toJsonTree(requestObject),
				httpMethod + " " + url + (sessionId == null ? "" : " " + sessionId), true);
	}

	/**
	 * Writes a streamed request that is about to be sent (its JSON headed by the server it goes to) to the debug log,
	 * where debug output is on for it. The key and the password are not written.
	 */
	public static void startStream(Object request, String apiKey, String serverUrl, String userName, String password,
			String proxy, AiModelProfile options, StreamingResponseHandler handler, DefaultBean toolExecutor,
			boolean debugEnabled) {
		if (!debugEnabled) {
			return;
		}
		JsonValidator.addJsonSection(JsonBinder.plainInstance.toJsonTree(request),
				serverUrl + (userName == null ? "" : " " + userName) + (proxy == null ? "" : " " + proxy), true);
	}

	/**
	 * Posts a request as JSON to the provider's request URL for the model, with the given key, and gives the lines of
	 * the streamed answer as they come.
	 *
	 * @throws RequestException where the request fails or the server answers with an error status
	 */
	public static java.util.stream.Stream<String> openStream(AiProviderBase settings, String apiKey, String model,
			Object request) throws RequestException {
		final String url = settings.buildRequestUrl(model);
		final JsonElement body = JsonBinder.plainInstance.toJsonTree(request);
		final HttpClient.Builder client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL);
		if (settings.connectTimeoutSeconds() != null) {
			client.connectTimeout(Duration.ofSeconds(settings.connectTimeoutSeconds().longValue()));
		}
		final HttpRequest.Builder post;
		try {
			post = HttpRequest.newBuilder(URI.create(url)).POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
					.header("Content-Type", "application/json").header("Accept", "text/event-stream");
		} catch (IllegalArgumentException | NullPointerException e) {
			throw new RequestException(String.valueOf(url), e);
		}
		if (settings.endToEndTimeoutSeconds() != null) {
			post.timeout(Duration.ofSeconds(settings.endToEndTimeoutSeconds().longValue()));
		}
		authorize(post, apiKey, settings.getProtocol());
		final HttpResponse<java.util.stream.Stream<String>> response;
		try {
			response = client.build().send(post.build(), HttpResponse.BodyHandlers.ofLines());
		} catch (IOException e) {
			throw new RequestException(url, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RequestException(url, e);
		}
		if (response.statusCode() / 100 != 2) {
			final String answer;
			try (java.util.stream.Stream<String> lines = response.body()) {
				answer = String.join("\n", (Iterable<String>) lines::iterator);
			}
			throw new RequestException(url, new HttpError(response.statusCode(), url, answer));
		}
		return response.body();
	}

	/**
	 * Sends the authorization as the protocol wants it: a map gives the request headers as they stand, a key goes
	 * in the protocol's key header.
	 */
	private static void authorize(HttpRequest.Builder request, Object authorization, ApiProtocol protocol) {
		if (authorization instanceof Map) {
			for (Map.Entry<?, ?> header : ((Map<?, ?>) authorization).entrySet()) {
				request.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
			}
		} else if (authorization != null) {
			final String key = authorization.toString();
			if (protocol == ApiProtocol.GEMINI_NATIVE_API) {
				request.header("x-goog-api-key", key);
			} else if (protocol == ApiProtocol.AZURE_OPENAI) {
				request.header("api-key", key);
			} else {
				request.header("Authorization", key.startsWith("Bearer ") ? key : "Bearer " + key);
			}
		}
	}

	private static HttpError failed(HttpError error, long start) {
		error.attempts = 1;
		error.elapsedMs = System.currentTimeMillis() - start;
		error.elapsedMillis = error.elapsedMs;
		return error;
	}
}
