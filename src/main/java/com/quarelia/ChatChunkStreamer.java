/*
 * Produces a streamed chat reply by first fetching the whole completion in one call and then
 * replaying it to the listener as a series of chunk objects. doExecute turns the completion into
 * chunk form by moving the first choice's message into delta. emitChunks then splits it and feeds
 * each chunk, as JSON, to a StreamingCallback, with a short pause between chunks. At the end a
 * ChatCompletionResponse holding the unsplit completion goes to the listener, if there is one, and
 * is returned.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Random;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ApiError;
import com.quarelia.util.ThreadUtil;

/**
 * Streams a completed chat response back to the listener in small chunks,
 * simulating incremental token delivery via {@link StreamingCallback}.
 */
public class ChatChunkStreamer extends BaseRequestExecutor<ChatCompletionsRequest> {
	/**
	 * Disables the artificial inter-chunk delay.
	 */
	@Deprecated
	public static volatile boolean disableDelay = false;

	public ChatChunkStreamer(boolean persistContext, IntegrationContext<?> ctx) {
		super(persistContext, ctx);

		// This is checked only when assertions are enabled, so it does not stop construction in a
		// normal run.
		assert ctx.options.supportsStreaming;
	}

	@Override
	protected RequestMetrics doExecute(ChatCompletionsRequest chatRequest, ResponseCallback listener, DefaultBean messageIfDone) throws ApiError, CacheException, HttpError {
		assert chatRequest.isStreaming();

		ChatCompletionRequest2 completionRequest = chatRequest.getRequestObject();

		ChatCompletion chatCompletion = ChatMapper.toCompletion(client, completionRequest);

		// splitChunk reads only choice 0's delta, so the message must be moved there first; at
		// least one choice is assumed.
		chatCompletion.object = ChatCompletionObjectKind.CHAT_COMPLETION_CHUNK;
		chatCompletion.choices.get(0).delta = chatCompletion.choices.get(0).message;
		chatCompletion.choices.get(0).message = null;

		return emitChunks(chatCompletion, listener, chatRequest);
	}

	private ChatCompletionResponse emitChunks(ChatCompletion completion, ResponseCallback listener, ChatCompletionsRequest request) throws ApiError, CacheException {
		StreamingCallback streamHandler = new StreamingCallback(debugEnabled, request, null, listener, DefaultBean.createDefault());

		for (ChatCompletion chunk : splitChunk(completion)) {
			if (!disableDelay) {
				// nextDouble is in [0, 1), so after the int cast the pause is between 25 and 74
				// ms.
				ThreadUtil.sleep((int) (25 + new Random(chunk.hashCode()).nextDouble() * 50));
			}

			streamHandler.onChunk(null, JsonBinder.lenientNoNullFields.toJson(chunk));
		}

		try {
			// The final response carries the whole completion rather than the chunks, and a
			// SettingException from building it is rethrown unchecked.
			ChatCompletionResponse finalResponse = new ChatCompletionResponse(StreamMode.STREAMING_FINAL, request, null, debugEnabled, completion);
			if (listener != null) {
				listener.accept(finalResponse);
			}

			return finalResponse;
		} catch (SettingException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Builds the chunks in this order: one chunk with only the role, then reasoning pieces if
	 * reasoning_content is set, then content pieces, then a chunk with finish_reason, and last a
	 * usage chunk whose choices list is empty.
	 */
	private ArrayList<ChatCompletion> splitChunk(ChatCompletion in) {
		ArrayList<ChatCompletion> output = new ArrayList<>();

		ChatCompletion role = copyChunkHeader(in);
		role.choices = new ArrayList<>();
		role.choices.add(new ChatChoice2());
		role.choices.get(0).index = 0;
		role.choices.get(0).delta = new Message2();
		role.choices.get(0).delta.role = in.choices.get(0).delta.role;
		output.add(role);

		if (in.choices.get(0).delta.reasoning_content != null) {
			ChatCompletion reasoning = copyChunkHeader(in);
			reasoning.choices = new ArrayList<>();
			reasoning.choices.add(new ChatChoice2());
			reasoning.choices.get(0).index = 0;
			reasoning.choices.get(0).delta = new Message2();
			reasoning.choices.get(0).delta.reasoning_content = "";

			// The same template object is changed on every pass, and the BeanUtils3.copy result is
			// what goes into the list. Both splits are seeded with in.hashCode(), so they draw the
			// same run of piece lengths.
			for (String s : splitText(in.choices.get(0).delta.reasoning_content, in.hashCode())) {
				reasoning.choices.get(0).delta.reasoning_content = s;
				output.add(BeanUtils3.copy(reasoning));
			}
		}

		ChatCompletion content = copyChunkHeader(in);
		content.choices = new ArrayList<>();
		content.choices.add(new ChatChoice2());
		content.choices.get(0).index = 0;
		content.choices.get(0).delta = new Message2();
		content.choices.get(0).delta.content = "";

		// A null content gives an empty list, so no content chunks are added, but the role, finish
		// and usage chunks still are.
		for (String s : splitText(in.choices.get(0).delta.content, in.hashCode())) {
			content.choices.get(0).delta.content = s;
			output.add(BeanUtils3.copy(content));
		}

		ChatCompletion finish = copyChunkHeader(in);
		finish.choices = new ArrayList<>();
		finish.choices.add(new ChatChoice2());
		finish.choices.get(0).index = 0;
		finish.choices.get(0).delta = new Message2();
		finish.choices.get(0).finish_reason = in.choices.get(0).finish_reason;
		output.add(finish);

		ChatCompletion usage = copyChunkHeader(in);
		usage.choices = new ArrayList<>();
		usage.usage = in.usage;
		output.add(usage);

		return output;
	}

	/**
	 * Copies only the header fields, so the caller must set choices, and usage where needed.
	 */
	private ChatCompletion copyChunkHeader(ChatCompletion in) {
		ChatCompletion out = new ChatCompletion();
		out.id = in.id;
		out.object = in.object;
		out.created = in.created;
		out.model = in.model;
		out.service_tier = in.service_tier;
		return out;
	}

	/**
	 * Cuts the text into pieces of 1 to 3 chars, with each length drawn from a Random seeded with
	 * seed, so the same seed always gives the same cut. For example, if the draws are 2 and then
	 * 3, "hello" becomes "he" and "llo". Null or empty input gives an empty list.
	 */
	static ArrayList<String> splitText(String input, int seed) {
		ArrayList<String> list = new ArrayList<>();

		if (input == null)
			return list;

		Random r = new Random(seed);
		for (int i = 0; i < input.length();) {
			int maxLetters = 1 + r.nextInt(3);
			int iEnd = Math.min(input.length(), i + maxLetters);

			list.add(input.substring(i, iEnd));
			i = iEnd;
		}

		return list;
	}
}
