package com.quarelia;

/**
 * Reads JSON text that arrives in pieces (feed) and hands out its tokens one by one as soon as each is
 * complete (JsonFormatter, JsonTreeBuilder). A string or number that the text read so far doesn't end
 * yet stays pending until more text comes.
 */
public class JsonStreamParser {

	/** Shared marker flags of the token readers; the normal value of both is false. */
	private static boolean flag;
	private static boolean altFlag;

	/** The options its callers pass (all off: strict JSON); kept with the reader. */
	private final boolean[] options;

	private final StringBuilder input = new StringBuilder();
	private int position;
	private TypedValue lookahead;
	/** The text of a string token that has begun but not yet ended, or null. */
	private String partialString;

	public JsonStreamParser(boolean option1, boolean option2, boolean option3, boolean option4) {
		this.options = new boolean[] { option1, option2, option3, option4 };
	}

	/** Whether readers hand out each token as soon as it is complete (the normal way). */
	public static boolean defaultStreaming() {
		return true;
	}

	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public static boolean getAltFlag() {
		return altFlag;
	}

	/** Adds the next piece of the text. */
	public void feed(String text) {
		if (position > 0 && position == input.length()) {
			input.setLength(0);
			position = 0;
		}
		input.append(text);
	}

	/** The next complete token, or null while the text read so far holds none. */
	public TypedValue next() throws JsonException {
		final TypedValue token = hasNextToken() ? lookahead : null;
		lookahead = null;
		return token;
	}

	public boolean hasNextToken() throws JsonException {
		if (lookahead == null) {
			lookahead = readToken();
		}
		return lookahead != null;
	}

	public TypedValue nextToken() throws JsonException {
		if (!hasNextToken()) {
			throw new JsonException("No complete JSON token");
		}
		final TypedValue token = lookahead;
		lookahead = null;
		return token;
	}

	/** Whether a string token has begun and not yet ended. */
	public boolean hasPartialString() {
		return partialString != null;
	}

	public String getPartialString() {
		return partialString;
	}

	/** Whether text other than white space is left that no token has taken yet. */
	public boolean hasPendingInput() {
		if (lookahead != null) {
			return true;
		}
		for (int i = position; i < input.length(); i++) {
			if (!Character.isWhitespace(input.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private TypedValue readToken() throws JsonException {
		partialString = null;
		while (position < input.length() && Character.isWhitespace(input.charAt(position))) {
			position++;
		}
		if (position >= input.length()) {
			return null;
		}
		final char c = input.charAt(position);
		switch (c) {
			case '{':
				return single(JsonTokenType.START_OBJECT);
			case '}':
				return single(JsonTokenType.END_OBJECT);
			case '[':
				return single(JsonTokenType.START_ARRAY);
			case ']':
				return single(JsonTokenType.END_ARRAY);
			case ':':
				return single(JsonTokenType.COLON);
			case ',':
				return single(JsonTokenType.COMMA);
			case '"':
				return readString();
			case 't':
				return readLiteral(JsonTokenType.TRUE);
			case 'f':
				return readLiteral(JsonTokenType.FALSE);
			case 'n':
				return readLiteral(JsonTokenType.NULL);
			default:
				if (c == '-' || (c >= '0' && c <= '9')) {
					return readNumber();
				}
				throw new JsonException("Unexpected character '" + c + "' in JSON text");
		}
	}

	private TypedValue single(JsonTokenType type) {
		position++;
		return new TypedValue(type);
	}

	private TypedValue readLiteral(JsonTokenType type) throws JsonException {
		final String text = type.text;
		final int available = Math.min(text.length(), input.length() - position);
		if (!text.startsWith(input.substring(position, position + available))) {
			throw new JsonException("Unexpected text in JSON: " + input.substring(position, position + available));
		}
		if (available < text.length()) {
			return null;
		}
		position += text.length();
		return new TypedValue(type);
	}

	private TypedValue readNumber() {
		int end = position;
		while (end < input.length() && "+-0123456789.eE".indexOf(input.charAt(end)) >= 0) {
			end++;
		}
		if (end >= input.length()) {
			// the number may go on in the next piece
			return null;
		}
		final String text = input.substring(position, end);
		position = end;
		return new TypedValue(JsonTokenType.NUMBER, text);
	}

	private TypedValue readString() throws JsonException {
		final StringBuilder value = new StringBuilder();
		int i = position + 1;
		while (i < input.length()) {
			final char c = input.charAt(i);
			if (c == '"') {
				position = i + 1;
				return new TypedValue(JsonTokenType.STRING, value.toString());
			}
			if (c != '\\') {
				value.append(c);
				i++;
				continue;
			}
			if (i + 1 >= input.length()) {
				break;
			}
			final char e = input.charAt(i + 1);
			switch (e) {
				case '"':
				case '\\':
				case '/':
					value.append(e);
					break;
				case 'b':
					value.append('\b');
					break;
				case 'f':
					value.append('\f');
					break;
				case 'n':
					value.append('\n');
					break;
				case 'r':
					value.append('\r');
					break;
				case 't':
					value.append('\t');
					break;
				case 'u':
					if (i + 6 > input.length()) {
						partialString = value.toString();
						return null;
					}
					try {
						value.append((char) Integer.parseInt(input.substring(i + 2, i + 6), 16));
					} catch (NumberFormatException x) {
						throw new JsonException("Bad escape in JSON string", x);
					}
					i += 4;
					break;
				default:
					throw new JsonException("Bad escape in JSON string: \\" + e);
			}
			i += 2;
		}
		partialString = value.toString();
		return null;
	}
}
