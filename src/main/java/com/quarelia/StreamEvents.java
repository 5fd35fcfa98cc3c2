package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.AppException;

public class StreamEvents {

	public static void applyEvent(final StreamEvent2 event, final ResponseBody response) throws AppException, ApiException3 {
		if (event instanceof ResponseCreatedEvent) {
			final ResponseCreatedEvent typed = (ResponseCreatedEvent) event;

			response.copyFrom(typed.response);
		} else if (event instanceof OutputItemEvent) {
			final OutputItemEvent typed = (OutputItemEvent) event;

			setOrAppend(response.output, typed.output_index, typed.item);
		} else if (event instanceof ContentPartEvent) {
			final ContentPartEvent typed = (ContentPartEvent) event;
			final Object item = getAt(response.output, typed.output_index);

			if (item instanceof MessageItem) {
				final MessageItem item2 = (MessageItem) item;

				setOrAppend((ArrayList) item2.content, typed.content_index, typed.part);
			} else {
				throw newError(strings[18] + item);
			}
		} else if (event instanceof OutputTextDeltaEvent) {
			final OutputTextDeltaEvent typed = (OutputTextDeltaEvent) event;
			final Object item = getAt(response.output, typed.output_index);

			if (item instanceof MessageItem) {
				final MessageItem item2 = (MessageItem) item;
				final Object content = getAt((ArrayList) item2.content, typed.content_index);

				if (content instanceof OutputText) {
					final OutputText content2 = (OutputText) content;

					if (typed.delta != null) {
						content2.text += typed.delta;
					} else if (typed.text != null) {
						content2.text = typed.text;
					} else {
						throw newError(strings[9]);
					}
				} else {
					throw newError(strings[8] + item);
				}
			} else {
				throw newError(strings[8] + item);
			}
		} else if (event instanceof CompletedEvent) {
			// Nothing to do
		} else if (event instanceof RefusalDeltaEvent) {
			final RefusalDeltaEvent typed = (RefusalDeltaEvent) event;
			final Object item = getAt(response.output, typed.output_index);

			if (item instanceof MessageItem) {
				final MessageItem item2 = (MessageItem) item;
				final Object content = getAt((ArrayList) item2.content, typed.content_index);

				if (content instanceof Refusal) {
					final Refusal content2 = (Refusal) content;

					if (typed.delta != null) {
						content2.refusal += typed.delta;
					} else if (typed.refusal != null) {
						content2.refusal = typed.refusal;
					} else {
						throw newError(strings[10]);
					}
				} else {
					throw newError(strings[8] + item);
				}
			} else {
				throw newError(strings[8] + item);
			}
		} else if (event instanceof DoneEvent) {
			// Nothing to do
		} else if (event instanceof PingEvent) {
			// Nothing to do
		} else if (event instanceof SummaryPartEvent) {
			final SummaryPartEvent typed = (SummaryPartEvent) event;
			final Object item = getAt(response.output, typed.output_index);

			if (item instanceof ReasoningItem) {
				final ReasoningItem item2 = (ReasoningItem) item;

				setOrAppend(item2.summary, typed.summary_index, typed.part);
			} else {
				throw newError(strings[8] + item);
			}
		} else if (event instanceof SummaryDeltaEvent) {
			final SummaryDeltaEvent typed = (SummaryDeltaEvent) event;
			final Object item = getAt(response.output, typed.output_index);

			if (item instanceof ReasoningItem) {
				final ReasoningItem item2 = (ReasoningItem) item;
				final SummaryText summary = getAt(item2.summary, typed.summary_index);

				if (typed.delta != null) {
					summary.text += typed.delta;
				} else if (typed.text != null) {
					summary.text = typed.text;
				} else {
					throw newError(strings[10]);
				}
			} else {
				throw newError(strings[8] + item);
			}
		} else if (event instanceof IgnoredEvent) {
			// Nothing to do
		} else if (event instanceof ErrorEvent) {
			final ErrorEvent typed = (ErrorEvent) event;

			throw new ApiException3(statusCodeOf(typed), typed.describe());
		} else {
			com.quarelia.util.ErrorReporter2.report((Object) (strings[16] + event.getClass()));

			throw newError(strings[12]);
		}
	}

	/**
	 * Replaces the element at the given index, or appends the item when the index equals the list size.
	 */
	private static <T> void setOrAppend(final ArrayList<T> target, final Integer index, final T item) throws AppException {
		if (index != null && index >= 0 && index < target.size()) {
			target.set(index, item);
		} else if (index != null && index == target.size()) {
			target.add(item);
		} else {
			final int size = target.size();

			throw newError(strings[0] + index + strings[7] + size);
		}
	}

	private static <T> T getAt(final ArrayList<T> xs, final Integer i) throws AppException {
		if (i != null && i >= 0 && i < xs.size()) {
			return xs.get(i);
		} else {
			final int size = xs.size();

			throw newError(strings[2] + i + strings[14] + size);
		}
	}

	private static AppException newError(final String message) throws AppException {
		throw new ExceptionFactory(true).create(message);
	}


	static int statusCodeOf(final ErrorEvent typed) {
		String code = typed.code;

		if (code == null && typed.error != null) {
			code = typed.error.code;
		}

		String type = null;
		if (typed.error != null) {
			type = typed.error.type;
		}

		String message = typed.message;
		if (message == null && typed.error != null) {
			message = typed.error.message;
		}

		String combined = "";
		combined += (code == null ? "" : code) + " ";
		combined += (type == null ? "" : type) + " ";
		combined += (message == null ? "" : message);

		combined = combined.toLowerCase(com.quarelia.util.Locales.DEFAULT);

		if (
				combined.contains(strings[3]) ||
				combined.contains(strings[13]) ||
				combined.contains(strings[15])) {
			return com.quarelia.util.HttpStatus2.CODE_429_TOO_MANY_REQUESTS.code;
		} else if (
				combined.contains(strings[1]) ||
				combined.contains(strings[5]) ||
				combined.contains(strings[11])) {
			return com.quarelia.util.HttpStatus2.CODE_503_SERVICE_UNAVAILABLE.code;
		} else if (
				combined.contains(strings[6]) ||
				combined.contains(strings[4]) ||
				combined.contains(strings[17])) {
			return com.quarelia.util.HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code;
		} else {
			if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
				setRequestTag("");
			}
			return 499;
		}
	}

	public static void setRequestTag(final String tag) {
		StreamEvents.requestTag = tag;
	}

	public static String getRequestTag() {
		return StreamEvents.requestTag;
	}

	private static String requestTag;

	private static final String[] strings;

	// Decodes the string table: two encoded blocks of length-prefixed chunks, XOR-masked per character.
	static {
		final String[] tmp = new String[19];

		int count = 0;
		String data = "";
		int length = "".length();
		setRequestTag("");
		int chunkLength = '5';
		int pos = -1;
		int key = 39;
		boolean secondBlock = false;

		if (length != 0) while (true) {
			pos++;
			final char[] arr = data.substring(pos, pos + chunkLength).toCharArray();

			int k = 0;
			do {
				final int mask;
				switch (k % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 46;
					break;
				case 5:
					mask = 126;
					break;
				default:
					mask = 82;
					break;
				}
				arr[k] = (char) (arr[k] ^ (key ^ mask));
				k++;
			} while (k < arr.length);

			tmp[count++] = new String(arr).intern();

			if ((pos += chunkLength) < length) {
				chunkLength = data.charAt(pos);
			} else if (secondBlock) {
				break;
			} else {
				data = "";
				length = "".length();
				chunkLength = '\u000e';
				pos = -1;
				key = 100;
				secondBlock = true;
			}
		}

		strings = tmp;
	}
}
