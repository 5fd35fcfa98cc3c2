/*
 * Answers a chat request by treating the first word of the last user message as a command, with
 * the remaining text as its parameters. `respond` first offers the request to the `createResponse`
 * hook, then dispatches to a registered handler or to the replay command, and falls back to help
 * when no user message exists. `toResult` stores each response on the session and returns it
 * either as a completed result or as a streaming task. The streaming task calls `process`, which
 * emits a growing series of partial responses to a `BeanAccessor`, pausing briefly before each
 * one.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.HashUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class Listener3<INTEGRATION extends AbstractAiIntegration, REQUEST extends ChatRequest, RESPONSE extends MessageWrapper, MESSAGE extends ChatMessage3, HANDLER extends ChatHandler<INTEGRATION, REQUEST, RESPONSE, MESSAGE>> {

	private static final boolean DEBUG = false;

	/**
	 * Filled once by the static block and read only by index, for command names, descriptions,
	 * help text and error text.
	 */
	private static final String[] STRINGS;

	static {
		// the string table is stored in two packed, length-prefixed chunks
		String[] strings = new String[14];
		int count = decodeStrings("", 3, 64, strings, 0);
		// The second chunk is written into the slots that follow the entries decoded from the
		// first chunk.
		decodeStrings("", 2, 55, strings, count);
		STRINGS = strings;
	}

	/**
	 * Both maps are `LinkedHashMap`s, so the help text and the `choices` list show commands in
	 * registration order.
	 */
	private final Map<String, BiFunction<String, REQUEST, RESPONSE>> commands = new LinkedHashMap<>();
	private final Map<String, String> descriptions = new LinkedHashMap<>();

	protected final HANDLER handler;
	protected final boolean streaming;
	protected final ModelHandle session;
	protected final DummyAiProviderSettings context;

	public Listener3(HANDLER handler) {
		// `register` can run before the fields below are set because the field initializers for
		// the maps have already run, and the method references are only called later, from
		// `respond`.
		register(STRINGS[3], this::helpResponse, STRINGS[4]);
		register(STRINGS[9], this::unsupported, STRINGS[5]);

		this.handler = handler;
		this.streaming = handler.isStreaming();

		this.session = handler.session;
		assert session != null;

		// Throws `ClassCastException` if the integration's settings are not a
		// `DummyAiProviderSettings`.
		this.context = (DummyAiProviderSettings) handler.getIntegration().settings;

	}

	/// Decodes the length-prefixed entries of a packed chunk into {@code out}, starting at {@code count}.
	private static int decodeStrings(String packed, int firstLength, int key, String[] out, int count) {
		// The mask repeats every 7 characters, and each position is XORed with `key ^ mask[i %
		// 7]`.
		int[] mask = { 14, 56, 118, 47, 50, 27, 98 };
		int length = firstLength;
		int pos = 0;
		// An empty chunk adds nothing and returns `count` unchanged.
		if (packed.length() == 0) return count; else while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// the next entry's length precedes its characters
			length = packed.charAt(pos);
			pos++;
		}
	}

	protected void register(String cmd, BiFunction<String, REQUEST, RESPONSE> handler, String description) {
		// A duplicate command name throws, and its description is then not recorded.
		if (commands.put(cmd, handler) != null) {
			throw new IllegalStateException(STRINGS[2] + cmd);
		}
		descriptions.put(cmd, description);
	}

	public final ChatResult<RESPONSE> respond() {
		ChatRequest request = handler.request;

		// `reduce((a, b) -> b)` keeps the last user message, or null if there is none.
		ChatMessage3 msgFromUser = request.messages.stream().filter(m -> m.role == MessageRole.USER).reduce((a, b) -> b).orElse(null);

		RESPONSE response = createResponse((REQUEST) request); // allow the subclass to have control over unspecified commands
		if (response == null) {
			if (msgFromUser == null) {
				response = helpResponse(null, (REQUEST) request);
			} else {
				String msg = msgFromUser.message;

				String parms = null;
				// For example, "cmd a b" gives command "cmd" and parms "a b". With no space, or a
				// leading space, parms stays null and the whole text is the command.
				int space = msg.indexOf(' ');
				if (space > 0) {
					parms = msg.substring(space + 1);
					msg = msg.substring(0, space);
				}

				if (msg.equals(STRINGS[1])) {
					return replayStreamed(parms);
				}

				BiFunction<String, REQUEST, RESPONSE> handler2 = commands.get(msg);
				// An unknown command leaves `response` null, so `respond` returns null.
				if (handler2 != null) {
					response = handler2.apply(parms, (REQUEST) request);
				}
			}
		}
		if (response == null) {
			return null;
		} else {
			assert (response.message != null) && (response.message.role == MessageRole.ASSISTANT);
			return toResult(response);
		}
	}

	/**
	 * The simulated delay runs first. Then the session gets a `BeanUtils3.copy` of the response,
	 * so it does not share the object later mutated by streaming.
	 */
	private ChatResult<RESPONSE> toResult(RESPONSE response) {
		context.simulateDelay();

		// write output
		session.execute(s -> {
			s.response = BeanUtils3.copy(response);
		});

		if (streaming) {
			return new ForwardingHandler(this, response);
		} else {
			return new CompletedChatResult<>(response);
		}

	}

	private ChatResult<RESPONSE> replayText(String warning) {
		MESSAGE msg = createMessage(warning);
		RESPONSE response = handler.run(msg);
		return toResult(response);
	}

	protected RESPONSE createResponse(REQUEST request) {
		return null;
	}

	/**
	 * The parameter text is ignored, so help always lists every command.
	 */
	private RESPONSE helpResponse(String parm, REQUEST request) {
		MESSAGE msg = buildHelpMessage(parm, request);
		return handler.run(msg);
	}

	private MESSAGE buildHelpMessage(String parm, REQUEST request) {
		String str = commands.keySet().stream().map(k -> {
			String help = descriptions.get(k);
			return STRINGS[0] + k + STRINGS[7] + help + STRINGS[12];
		}).collect(Collectors.joining());
		MESSAGE msg = createMessage(STRINGS[8] + str);
		msg.choicesTitle = STRINGS[6];
		msg.choices = new ArrayList<>(commands.keySet());
		return msg;
	}

	/**
	 * Throws `IllegalStateException`, which is not caught and leaves `respond` unfinished.
	 */
	private RESPONSE unsupported(String parm, REQUEST request) {
		throw new IllegalStateException();
	}

	/// Replay cached event stream
	private ChatResult<RESPONSE> replayStreamed(String threadId) {
		// The checks run in order, and each failure is answered with a text message through
		// `replayText` instead of an error.
		if (!DebugFlags3.isInitialized()) {
			return replayText(STRINGS[13]);
		}
		ChatSession cache = CurrentConversation.getSession();
		if (cache == null) {
			return replayText(STRINGS[10]);
		}
		// Keeps the last cached chat whose type, project and report all match this handler.
		Chat chat = cache.chats.stream().filter(chat2 -> ValueUtils.equalObjects(chat2.type, handler.getIntegration().integration.getType())).filter(chat2 -> ValueUtils.equalObjects(chat2.project, handler.getProject())).filter(chat2 -> ValueUtils.equalObjects(chat2.report, handler.getReport())).reduce((a, b) -> b).orElse(null);

		if (chat == null || chat.exchanges.isEmpty()) {
			return replayText(STRINGS[11]);
		}
		// Only the newest exchange is replayed. Recorded events are replayed with the command's
		// parameter text as the thread id, which may be null; otherwise the stored response is
		// returned at once.
		ConversationState e = chat.exchanges.get(chat.exchanges.size() - 1);
		if (e.events != null && !e.events.isEmpty()) {
			return new EventReplay(this, e, threadId);
		} else {
			return new CompletedChatResult<>((RESPONSE) e.response);
		}
	}

	protected MESSAGE createMessage(String msg) {
		return handler.createMessage(msg, null);
	}

	protected Random createRandom(REQUEST request) {
		return new Random(seedFrom(request));
	}

	/**
	 * Folds every message text into a hash that starts at 23, so requests with the same texts give
	 * the same seed and `createRandom` repeats its sequence.
	 */
	protected int seedFrom(REQUEST request) {
		int hash = 23;
		for (ChatMessage3 msg : request.messages) {
			hash = HashUtil.hashObject(hash, msg.message);
		}
		return hash;
	}

	/**
	 * Sends an empty response, then grows reasoning, message, choices title and choices in that
	 * order, and finally sends the untouched original so the last state matches it exactly.
	 */
	protected void streamMessage(RESPONSE message, BeanAccessor<RESPONSE> accessor) throws StreamingException {
		// start with an empty response
		RESPONSE r2 = handler.newResponse();
		r2.message = handler.newMessage();
		r2.message.role = message.message.role;
		r2.message.message = "";
		streamDefault(r2, accessor);

		// stream every property
		streamText(r2, message.message.reasoning, v -> r2.message.reasoning = v, accessor);
		streamText(r2, message.message.message, v -> r2.message.message = v, accessor);

		onMessageStreamed(accessor, r2, (MESSAGE) message.message, (MESSAGE) r2.message);

		streamText(r2, message.message.choicesTitle, v -> r2.message.choicesTitle = v, accessor);
		streamList(r2, message.message.choices, v -> r2.message.choices = v, accessor);

		// done
		streamDefault(message, accessor);
	}

	/// Streams the message to the accessor: the work of the streaming task (ForwardingHandler).
	void process(RESPONSE message, BeanAccessor<RESPONSE> accessor) throws TaskException {
		try {
			streamMessage(message, accessor);
		} catch (StreamingException e) {
			throw new TaskException(e);
		}
	}

	protected void onMessageStreamed(BeanAccessor<RESPONSE> accessor, RESPONSE r2, MESSAGE orig, MESSAGE m2) throws StreamingException {
	}

	protected <T> void streamList(RESPONSE r2, ArrayList<T> values, Consumer<ArrayList<T>> setter, BeanAccessor<RESPONSE> accessor) throws StreamingException {
		streamList(r2, values, setter, accessor, 1.0);
	}

	/**
	 * An empty list is sent first. String items are added as "" and grown through `streamText`,
	 * which always uses speed 1, while other items are appended whole and sent at `speed`.
	 */
	protected <T> void streamList(RESPONSE r2, ArrayList<T> values, Consumer<ArrayList<T>> setter, BeanAccessor<RESPONSE> accessor, double speed) throws StreamingException {
		if (values == null) {
			return;
		}
		ArrayList<T> items = new ArrayList<>(values.size());
		setter.accept(items);
		sendWithDelay(r2, accessor, speed);
		for (T v : values) {
			if (v instanceof String s) {
				String str = s; // make final
				items.add((T) "");
				setter.accept(items);
				// apply text in parts
				streamText(r2, str, t -> items.set(items.size() - 1, (T) t), accessor);
			} else {
				items.add(v);
				setter.accept(items);
				sendWithDelay(r2, accessor, speed);
			}
		}
	}

	protected void streamText(RESPONSE r2, String text, Consumer<String> setter, BeanAccessor<RESPONSE> accessor) throws StreamingException {
		if (text == null) {
			return;
		}

		// split input text into growing prefixes
		for (String s : splitText(text, r2.hashCode())) {
			setter.accept(s);
			streamDefault(r2, accessor);
		}
	}

	/**
	 * Each prefix is 1 to 3 characters longer than the last, and the final prefix is the whole
	 * text. For example, "hello" with steps 2 then 3 gives "he" and "hello". Empty text gives an
	 * empty list, so nothing is sent.
	 */
	protected ArrayList<String> splitText(String text, int seed) {
		ArrayList<String> result = new ArrayList<>();

		Random ran = new Random(seed);
		int pos = 0;
		while (pos < text.length()) {
			int next = pos + 1 ; // start with 1 char
			next += ran.nextInt(3); // increase by 0, 1 or 2
			next = Math.min(text.length(), next);
			result.add(text.substring(0, next));
			pos = next;
		}

		return result;
	}

	protected void streamDefault(RESPONSE r2, BeanAccessor<RESPONSE> accessor) throws StreamingException {
		// send response
		double speed = 1;
		sendWithDelay(r2, accessor, speed);
	}

	protected void sendWithDelay(RESPONSE r2, BeanAccessor<RESPONSE> accessor, double speed) throws StreamingException {
		// wait so response is visible
		long delay = (long) (int) (speed * (12.0 + 25.0 * (new Random(r2.hashCode())).nextDouble()));
		ThreadUtil.sleep(delay);
		try {
			// Sends a `BeanUtils3.copy` of `r2` rather than `r2` itself, because the following
			// steps keep mutating `r2`.
			accessor.setBean(BeanUtils3.copy(r2));
		} catch (BeanException | WrappedIOException e) {
			// `process` later rewraps this `StreamingException` as a `TaskException` for the
			// streaming task.
			throw new StreamingException(e);
		}
	}

}
