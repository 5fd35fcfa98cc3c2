package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.EncodingException;

/**
 * Takes the chunks of a streamed chat completion. Each chunk is the JSON of a {@link ChatCompletion} whose choices hold
 * a delta; it is merged into {@link #stream}, the completion so far ({@link FieldMerger}: texts are joined, the tool
 * calls are merged as lists), and the listener is handed the partial response after each chunk.
 */
public class StreamingCallback {
	static {
		if (getBeans() == null) {
			setBeans(new Bean[3]);
		}
	}

	/** The field whose lists the chunks add to rather than replace. */
	private static final Field TOOL_CALLS;

	static {
		try {
			TOOL_CALLS = Message2.class.getField("tool_calls");
		} catch (NoSuchFieldException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	final boolean debugEnabled;
	final ChatCompletionsRequest request;
	final String sessionId;
	final ResponseCallback listener;
	final DefaultBean defaults;

	/** The completion as merged from the chunks so far; null before the first chunk. */
	public ChatCompletion stream;

	public StreamingCallback(boolean debugEnabled, ChatCompletionsRequest request, String sessionId, ResponseCallback listener, DefaultBean defaults) {
		this.debugEnabled = debugEnabled;
		this.request = request;
		this.sessionId = sessionId;
		this.listener = listener;
		this.defaults = defaults;
	}

	/**
	 * Takes one chunk of the stream.
	 *
	 * @param event the name of the stream's event, or null for a plain data line
	 * @param data the JSON of the chunk
	 */
	public void onChunk(String event, String data) {
		final ChatCompletion chunk;
		try {
			chunk = JsonBinder.lenientNoNullFields.fromStringLogged(data, ChatCompletion.class, false);
		} catch (RestApiException e) {
			throw new EncodingException(e.getMessage(), e);
		}

		if (stream == null) {
			stream = chunk;
		} else {
			ObjectWalker.walk(chunk, stream, new FieldMerger(TOOL_CALLS));
		}

		if (listener != null) {
			listener.accept(new ChatCompletionResponse(StreamMode.STREAMING_PARTIAL, request, sessionId, debugEnabled, stream));
		}
	}

	/** The data line that ends a stream of chunks (the protocol's end marker). */
	private static final String END_OF_STREAM = "[DONE]";

	/**
	 * Runs the request as a stream through the client's provider: each data line of the answer is a chunk
	 * ({@link #onChunk}) under the event line before it, up to the end marker. A failed request comes wrapped, as a
	 * {@link StreamingException}.
	 */
	public void accept(IntegrationContext<?> client) throws WrappedException {
		final ChatCompletionRequest2 body = request.getRequestObject();
		final String model = body == null ? null : body.model;
		String event = null;
		try (java.util.stream.Stream<String> lines = DebugConfig.openStream(client.settings, client.settings.getApiKey(model), model, body)) {
			for (java.util.Iterator<String> iterator = lines.iterator(); iterator.hasNext();) {
				final String line = iterator.next();
				if (line.startsWith("event:")) {
					event = line.substring("event:".length()).trim();
				} else if (line.startsWith("data:")) {
					final String data = line.substring("data:".length()).trim();
					if (END_OF_STREAM.equals(data)) {
						break;
					}
					onChunk(event, data);
					event = null;
				}
			}
		} catch (RequestException e) {
			throw WrappedException.wrap(new StreamingException(e.getMessage(), e));
		}
	}

	public static void setBeans(Bean[] beans) {
		StreamingCallback.beans = beans;
	}

	public static Bean[] getBeans() {
		return StreamingCallback.beans;
	}

	private static Bean[] beans;
}
