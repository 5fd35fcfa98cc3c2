/*
 * Renders a Gson JsonElement tree into a generic MutableText sink. Every piece of text is tagged
 * with an AuthException category and the current nesting depth. The writer tracks column, line
 * count and indent level so pretty output can wrap near MAX_LINE_LENGTH, and write/writeNode check
 * the optional character limit before anything reaches the sink. With excludeEmpty and prettyPrint
 * both on, containers and members are first rendered on trial into a copied sink by a child
 * writer. The result is kept inline if it fits; otherwise StateSnapshot.restore rolls back and a
 * line break is taken, with an overlong or multi-line trial surfacing as PreallocatedException.
 * The static helpers format or print an element with default or exclude-empty options into
 * StyledText or StringBuilderSink.
 */
package com.quarelia.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.StringUtil;

import java.util.ArrayList;
import java.util.function.Consumer;

public class JsonWriter2<T extends MutableText<T>> {

	/**
	 * availableWidth is this value minus the indent, never less than MIN_LINE_LENGTH: at indent
	 * level 45 the indent is 90 spaces, 120 - 90 = 30, so 40 is used.
	 */
	public static final int MAX_LINE_LENGTH = 120;
	private static final int MIN_LINE_LENGTH = 40;

	/**
	 * Output sink for every write; its length is what checkWidth compares against options.limit.
	 */
	final T root;
	private final JsonOptions options;
	/**
	 * Passed to appendTo with each piece of text; raised only while writeStringToken renders a
	 * string that parses as an object or array.
	 */
	private int depth = 0;
	/**
	 * Starts at options.indent; indentWidth turns each level into two spaces.
	 */
	private int indentLevel;

	/**
	 * Characters on the current line, indent included; only newline resets it to 0.
	 */
	int column = 0;
	/**
	 * Counts newlines written; element code compares it with a snapshot's savedMark to tell
	 * whether an element spilled onto more lines.
	 */
	int lineCount = 0;
	private static final String[] strings;

	static {
		// Table read elsewhere only by index, for escape sequences, keywords and empty-container
		// tokens.
		final String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The compact field has no initializer, so the value set here is not overwritten when
		// class initialization reaches that declaration.
		JsonWriter2.setCompact(true);
		char chunkLength = 2;
		int pos = -1;
		int key = 44;
		boolean lastPart = false;
		// each chunk is XOR-masked with the part's key and a repeating 7-entry pattern
		if (dataLength > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 94;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 79;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// After each chunk, the next character holds the length of the following chunk.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first data part is used up, the second part is decoded with its own key;
			// the loop stops after that part.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 2;
			pos = -1;
			key = 9;
			lastPart = true;
		}
		strings = decoded;
	}
	private static boolean compact;

	/**
	 * Keeps its own copy() of the options, because buildWith and fitsWith change fields on copies
	 * they hand to child writers.
	 */
	public JsonWriter2(final T root, final JsonOptions options) {
		this.root = root;
		this.options = options.copy();
		this.indentLevel = options.indent;
	}

	private StateSnapshot newState() {
		return new StateSnapshot(this);
	}

	/**
	 * Two spaces per level, but only when prettyPrint and ignoreNullValues are both set; otherwise
	 * 0, so the level has no effect on width arithmetic. Example: level 3 gives 6.
	 */
	private int indentWidth() {
		if (this.options.prettyPrint && this.options.ignoreNullValues) {
			return this.indentLevel * 2;
		} else {
			return 0;
		}
	}

	private String indentString() {
		if (this.options.prettyPrint && this.options.ignoreNullValues) {
			return StringUtil.repeat(" ", this.indentWidth());
		} else {
			return "";
		}
	}

	private JsonWriter2 indent() {
		this.indentLevel += 1;
		return this;
	}

	private JsonWriter2 outdent() {
		this.indentLevel -= 1;
		return this;
	}

	/**
	 * Throws outside pretty mode, so callers check prettyPrint first (buildWith) or assert it
	 * (fitsWith).
	 */
	private int availableWidth() {
		if (!this.options.prettyPrint) {
			throw new IllegalStateException();
		} else {
			return Math.max(MAX_LINE_LENGTH - this.indentWidth(), MIN_LINE_LENGTH);
		}
	}

	/**
	 * indentWidth + availableWidth is the right-margin column. Example: indent 6 and column 30
	 * give 6 + 114 - 30 = 90 characters left.
	 */
	private int remainingWidth() {
		if (!this.options.prettyPrint) {
			throw new IllegalStateException();
		} else {
			return this.indentWidth() + this.availableWidth() - this.column;
		}
	}

	/**
	 * Strictly greater, so a line ending exactly on the margin still fits.
	 */
	private boolean exceedsWidth() {
		if (!this.options.prettyPrint) {
			return false;
		} else {
			return this.column > this.indentWidth() + this.availableWidth();
		}
	}

	/**
	 * True once anything beyond the indent has been written on the current line; element loops use
	 * it to tell whether an element starts a line.
	 */
	private boolean exceedsIndent() {
		return this.column > this.indentWidth();
	}

	/**
	 * checkWidth runs before appendTo, so exceeding the limit throws while the sink is still
	 * unchanged.
	 */
	private JsonWriter2 write(final String value, final AuthException vx1) {
		assert JsonText.isWellFormed(value);
		this.checkWidth(value.length());
		this.root.appendTo(value, vx1, this.depth);
		this.column += value.length();
		return this;
	}

	private JsonWriter2 writeNode(final T node, final AuthException vx1) {
		this.checkWidth(node.length());
		this.root.appendTo(node, vx1, this.depth);
		this.column += node.length();
		return this;
	}

	/**
	 * Does nothing outside pretty mode, so single-line output never contains a newline.
	 */
	private JsonWriter2 newline() {
		if (!this.options.prettyPrint) {
			return this;
		} else {
			if (this.options.strict) {
				// a strict writer aborts instead of wrapping
				throw PreallocatedException.INSTANCE;
			}
			// The newline itself counts toward options.limit.
			this.checkWidth(1);
			this.root.appendTo("\n", AuthException.WHITESPACE, this.depth);
			this.column = 0;
			this.lineCount += 1;
			return this;
		}
	}

	/**
	 * Indentation is written lazily on the first write of a line, so a line ended right after a
	 * newline carries no indent.
	 */
	private JsonWriter2 writeSpaced(final String value, final AuthException vx1) {
		if (this.options.prettyPrint && this.options.ignoreNullValues) {
			if (this.column == 0) {
				this.write(this.indentString(), AuthException.WHITESPACE);
			}
		}
		return this.write(value, vx1);
	}

	private JsonWriter2 writeSpacedNode(final T node, final AuthException vx1) {
		if (this.options.prettyPrint &&
			this.options.ignoreNullValues) {
			if (this.column == 0) {
				this.write(this.indentString(), AuthException.WHITESPACE);
			}
		}
		return this.writeNode(node, vx1);
	}

	/**
	 * A null limit means unlimited, and reaching the limit exactly is allowed. Example: limit 40
	 * and root length 38 accept n = 2 and throw for n = 3.
	 */
	private void checkWidth(final int n) {
		if ((this.options.limit == null) ||
			(this.root.length() + n <= this.options.limit)) {
		} else {
			throw PreallocatedException.INSTANCE;
		}
	}

	/**
	 * n reserves extra characters beyond s itself; outside pretty mode everything fits.
	 */
	private boolean fits(final String s, final int n) {
		if (!this.options.prettyPrint) {
			return true;
		} else {
			assert JsonText.isWellFormed(s);
			return s.length() + n <= this.remainingWidth();
		}
	}

	/**
	 * A newline in pretty mode, otherwise a single space when ignoreNullValues is set, otherwise
	 * nothing.
	 */
	private JsonWriter2 breakLine() {
		if (this.options.prettyPrint) {
			return this.newline();
		} else if (this.options.ignoreNullValues) {
			return this.writeSpace();
		} else {
			return this;
		}
	}

	private JsonWriter2 writeSpace() {
		if (this.options.ignoreNullValues) {
			this.write(" ", AuthException.WHITESPACE);
		}
		return this;
	}

	/**
	 * Splits the text at each line break and emits a real newline between pieces, so column and
	 * lineCount stay accurate. Tabs are first replaced by strings[0].
	 */
	private JsonWriter2 writeLines(final String value, final AuthException vx1) {
		final boolean compact = JsonWriter2.isCompact();
		String s = value.replace("\t", strings[0]);
		boolean condition = compact;
		do {
			// Picks whichever of \n or \r comes first, or -1 if neither occurs. Example: "a\rb\nc"
			// gives r = 1 and n = 3, so the split is at 1.
			int n = s.indexOf('\n');
			final int r = s.indexOf('\r');
			if (n < 0) {
				n = r;
			} else if (r >= 0) {
				n = Math.min(n, r);
			}
			if (n < 0) {
				this.writeSpaced(s, vx1);
				if (condition) {
					return this;
				}
			}
			this.writeSpaced(s.substring(0, n), vx1);
			this.newline();
			s = s.substring(n);
			// A break matching strings[15] drops two characters, so it yields one newline rather
			// than two.
			if (s.startsWith(strings[15])) {
				s = s.substring(2);
				if (condition) {
					continue;
				}
			}
			s = s.substring(1);
		} while (condition);
		return this;
	}

	/**
	 * Hands availableWidth and MIN_LINE_LENGTH to StringUtil.wrap in pretty mode; otherwise
	 * returns the text unchanged.
	 */
	private String fitToWidth(final String s) {
		if (!this.options.prettyPrint) {
			return s;
		} else {
			return StringUtil.wrap(s, this.availableWidth(), MIN_LINE_LENGTH);
		}
	}

	private JsonWriter2 writeSyntax(final String s) {
		return this.writeLines(s, AuthException.SYNTAX);
	}

	private JsonWriter2 writeKeyword(final String s) {
		return this.writeLines(s, AuthException.KEYWORD);
	}

	private JsonWriter2 writePropertyKey(final String s) {
		return this.writeStringToken(s, AuthException.PROPERTY_KEY);
	}

	/**
	 * With forceAll and excludeNulls, a string that parses as an object or array is written as a
	 * nested, indented structure one depth level deeper. A parse failure (RestApiException) falls
	 * through to plain string output.
	 */
	private JsonWriter2 writeStringToken(final String s, final AuthException vx1) {
		final boolean compact = JsonWriter2.isCompact();
		if (this.options.forceAll) {
			if (this.options.excludeNulls) {
				try {
					JsonElement el = JsonUtil.parseString(s);
					if (el.isJsonObject() || el.isJsonArray()) {
						this.depth += 1;
						try {
							return this.writeSyntax("").newline().indent().writeElement(el).newline().outdent().writeSyntax("");
						} finally {
							// finally restores depth even when a limit or strict failure
							// propagates out.
							this.depth -= 1;
						}
					}
				} catch (RestApiException ignored) {
				}
			}
			// A non-bare string that fits with two extra characters stays inline. Any other string
			// goes on its own indented line, escaped by escapeString and wrapped to width.
			if (!JsonText.isBareToken(s) && this.fits(s, 2)) {
				return this.writeSyntax("").writeToken(s, vx1).writeSyntax("");
			} else {
				return this.writeSyntax("").newline().indent().writeToken(escapeString(this.fitToWidth(s)), vx1).newline().outdent().writeSyntax("");
			}
		}
		// Without forceAll, each character is written separately, and special characters are
		// replaced by their table entries.
		this.writeSyntax("");
		for(int i=0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			escape:
			{
				if(c == '"') { writeSyntax("").writeToken("", vx1);
				if (compact) break escape; }
				if(c == '\\') { writeSyntax(strings[12]);
				if (compact) break escape; }
				if(c == '\b') { writeSyntax(strings[9]);
				if (compact) break escape; }
				if(c == '\f') { writeSyntax(strings[7]);
				if (compact) break escape; }
				if(c == '\n') { writeSyntax(strings[3]);
				if (compact) break escape; }
				if(c == '\r') { writeSyntax(strings[13]);
				if (compact) break escape; }
				if(c == '\t') { writeSyntax(strings[1]);
				if (compact) break escape; }
				if(JsonText.isControlChar(c))
				{
					// Other control characters become a prefix followed by four hex digits,
					// zero-padded: character 0x1 gives "0001".
					String s2 = Integer.toHexString(c);
					s2 = StringUtil.padLeft(s2, '0', 4);
					writeSyntax(strings[5] + s2);
					if (compact)
						break escape;
				}
				writeToken(String.valueOf(c), vx1);
			}
			if (!compact)
				break;
		}
		writeSyntax("");
		return this;
	}

	/**
	 * \b, \f and other control characters are replaced by escapes, while \n, \r and \t are kept as
	 * they are so writeLines later turns line breaks into real newlines.
	 */
	private static String escapeString(final String recText) {
		boolean compactStrings = isPretty();
		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < recText.length(); i++) {
			final char c = recText.charAt(i);
			escape:
			{
				if (c == '\b') {
					builder.append(strings[6]);
					if (!compactStrings) break escape;
				}
				if (c == '\f') {
					builder.append(strings[8]);
					if (!compactStrings) break escape;
				}
				if (c == '\n') {
					builder.append(c);
					if (!compactStrings) break escape;
				}
				if (c == '\r') {
					builder.append(c);
					if (!compactStrings) break escape;
				}
				if (c == '\t') {
					builder.append(c);
					if (!compactStrings) break escape;
				}
				if (JsonText.isControlChar(c)) {
					String h = Integer.toHexString(c);
					h = StringUtil.padLeft(h, '0', 4);
					builder.append(strings[10] + h);
					if (!compactStrings) break escape;
				}
				builder.append(c);
			}
			if (compactStrings) break;
		}
		return builder.toString();
	}

	private JsonWriter2 writeValue(final String value) {
		return this.writeToken(value, AuthException.VALUE);
	}

	private JsonWriter2 writeToken(final String value, final AuthException vx1) {
		return this.writeLines(value, vx1);
	}

	/**
	 * null, booleans and numbers are written as keywords or values, strings go through
	 * writeStringToken, and an empty array or object is a single syntax token. Only non-empty
	 * containers reach the layout logic below.
	 */
	private JsonWriter2 writeElement(final JsonElement el) {
		final boolean compact = JsonWriter2.isCompact();
		if (el.isJsonNull()) {
			return this.writeKeyword(strings[2]);
		} else if (el.isJsonPrimitive()) {
			final JsonPrimitive v1 = el.getAsJsonPrimitive();
			if (v1.isString()) {
				return this.writeStringToken(v1.getAsString(), AuthException.VALUE);
			} else if (v1.isBoolean()) {
				return this.writeKeyword(v1.getAsBoolean() ? strings[14] : strings[4]);
			} else {
				return this.writeValue(String.valueOf(v1.getAsNumber()));
			}
		} else if (el.isJsonArray() &&
			el.getAsJsonArray().size() ==0) {
			return this.writeSyntax(strings[11]);

		} else if (el.isJsonObject() &&
			el.getAsJsonObject().size() == 0) {
			return this.writeSyntax(strings[16]);

		} else {
			// Tries the whole container on one line first; it is kept when it stays inside the
			// margin, otherwise the snapshot undoes it.
			if (this.options.excludeEmpty && this.options.prettyPrint) {
				final T node = this.buildElement(el);
				if (node != null) {
					final StateSnapshot state = this.newState();
					this.writeSpacedNode(node, null);
					if (!this.exceedsWidth()) {
						return this;
					}
					state.restore();
				}
			}
			if (el.isJsonArray()) {
				final JsonArray v2 = el.getAsJsonArray();
				this.writeSyntax("");
				this.breakLine();
				this.indent();
				final ArrayList<JsonElement> elements = new ArrayList<>();
				for (final JsonElement e : v2) {
					elements.add(e);
					if (!compact) break;
				}
				// Legacy mode drops elements that JsonText.isEmptyValue reports as empty; element
				// positions, and so isLast, are computed after this filtering.
				if (this.options.legacy) {
					elements.removeIf(e -> JsonText.isEmptyValue(e));
				}
				for (int i = 0; i < elements.size(); i++) {
					final boolean isLast = i == elements.size() - 1;
					final JsonElement elem = elements.get(i);
					// Taken before the element is written, because writing moves the column past
					// the indent.
					boolean firstOnLine = !this.exceedsIndent();
					final StateSnapshot beforeElement = this.newState();
					element:
					{
						// Tries the one-line form at the current position, then on a fresh line;
						// if both overflow, the element is written in multi-line form.
						if (this.options.excludeEmpty) {
							T node = this.buildWith(w -> w.writeArrayElement(elem, isLast));
							if (node != null) {
								this.writeSpacedNode(node, null);
								if (!this.exceedsWidth()) {
									break element;
								}
								beforeElement.restore();
								this.newline();
								this.writeSpacedNode(node, null);
								if (!this.exceedsWidth()) {
									break element;
								}
								beforeElement.restore();
							}
						}
						this.writeArrayElement(elem, isLast);
						// An element that did not start its line and then overflowed or spanned
						// several lines is rewritten from a new line.
						if (this.options.excludeEmpty && !firstOnLine) {
							if ((this.exceedsWidth()) ||
								(this.lineCount > beforeElement.savedMark)) {
								beforeElement.restore();
								this.newline();
								this.writeArrayElement(elem, isLast);
							}
						}
					}
					if (!compact) break;
				}
				this.outdent();
				this.breakLine();
				return this.writeSyntax("");
			} else if (el.isJsonObject()) {
				final JsonObject v3 = el.getAsJsonObject();
				this.writeSyntax("");
				this.breakLine();
				this.indent();
				final ArrayList<String> keys = new ArrayList<>(v3.keySet());
				if (this.options.legacy) {
					keys.removeIf(k -> JsonText.isEmptyValue(v3.get(k)));
				}
				// hidden drops members whose value is JSON null.
				if (this.options.hidden) {
					keys.removeIf(k -> v3.get(k).isJsonNull());
				}
				for (int i = 0; i < keys.size(); i++) {
					final boolean isLast = i == keys.size() - 1;
					final String k = keys.get(i);
					final JsonElement elem = v3.get(k);
					boolean firstOnLine = !this.exceedsIndent();
					final StateSnapshot beforeElement = this.newState();
					member:
					{
						if (this.options.excludeEmpty) {
							T node = this.buildWith(w -> w.writeMember(k, elem, isLast));
							if (node != null) {
								this.writeSpacedNode(node, null);
								if (!this.exceedsWidth()) {
									break member;
								}
								beforeElement.restore();
								this.newline();
								this.writeSpacedNode(node, null);
								if (!this.exceedsWidth()) {
									break member;
								}
								beforeElement.restore();
							}
						}
						// Writes the member in place when excludeEmpty is off or the member starts
						// its line. Otherwise fitsWith writes it only if it fits on the current
						// line, and the fallback starts a new line.
						if (!this.options.excludeEmpty || firstOnLine) {
							this.writeMember(k, elem, isLast);
							if (compact) break member;
						}
						boolean flag = this.fitsWith(w -> w.writeMember(k, elem, isLast));
						if (flag && compact) break member;
						this.newline();
						this.writeMember(k, elem, isLast);
					}
					if (!compact) break;
				}
				this.outdent();
				this.breakLine();
				return this.writeSyntax("");
			} else {
				throw new IllegalStateException();
			}
		}
	}

	/**
	 * For every element but the last, writes a separator, then a newline if the element spanned
	 * several lines, else a space in non-pretty or excludeEmpty mode, else a newline.
	 */
	private void writeArrayElement(final JsonElement elem, final boolean isLast) {
		final boolean compact = JsonWriter2.isCompact();
		final StateSnapshot beforeElement = this.newState();
		this.writeElement(elem);
		if (isLast) return;
		this.writeSyntax("");
		if (this.lineCount > beforeElement.savedMark) {
			this.newline();
			if (compact) return;
		}
		if (!this.options.prettyPrint || this.options.excludeEmpty) {
			this.writeSpace();
			if (compact) return;
		}
		this.newline();
	}

	/**
	 * Key, separator and optional space, then the value; the separator logic after non-last
	 * members matches writeArrayElement.
	 */
	private void writeMember(final String k, final JsonElement v, final boolean isLast) {
		final StateSnapshot beforeElement = this.newState();
		final boolean compact = JsonWriter2.isCompact();
		this.writePropertyKey(k);
		this.writeSyntax("").writeSpace();
		this.writeElement(v);
		if (isLast) return;
		this.writeSyntax("");
		if (this.lineCount > beforeElement.savedMark) {
			this.newline();
			if (compact) return;
		}
		if (!this.options.prettyPrint || this.options.excludeEmpty) {
			this.writeSpace();
			if (compact) return;
		}
		this.newline();
	}

	private T buildElement(final JsonElement el) {
		return this.buildWith(w -> w.writeElement(el));
	}

	/**
	 * The child writer renders into root.copy() without pretty printing, with excludeEmpty off and
	 * the limit set to availableWidth. A PreallocatedException or unset options give null, so
	 * callers fall back to normal layout.
	 */
	private T buildWith(final Consumer<JsonWriter2> f) {
		if (this.options.excludeEmpty &&
			this.options.prettyPrint) {
			final int width = this.availableWidth();
			final T rootCopy = this.root.copy();
			final JsonOptions options = this.options.copy();
			options.excludeEmpty = false;
			options.prettyPrint = false;
			options.limit = width;
			try {
				final JsonWriter2<T> writer = new JsonWriter2<>(rootCopy, options);
				f.accept(writer);
				return rootCopy;
			} catch (PreallocatedException ignored) {
			}
		}
		return null;
	}

	/**
	 * strict makes any newline in the trial throw, so only single-line renderings succeed. On
	 * success the rendering is already written into this writer, and true means it also stayed
	 * within the margin.
	 */
	private boolean fitsWith(final Consumer<JsonWriter2> f) {
		assert this.options.excludeEmpty && this.options.prettyPrint;
		final int width = this.availableWidth();
		final T rootCopy = this.root.copy();
		final JsonOptions options = this.options.copy();
		options.strict = true; // fail fast
		options.limit = width;
		try {
			final JsonWriter2<T> writer = new JsonWriter2<>(rootCopy, options);
			f.accept(writer);
		} catch (PreallocatedException ignored) {
			return false;
		}
		final StateSnapshot after = this.newState();
		this.writeSpacedNode(rootCopy, null);
		if (this.exceedsWidth()) { // prune after excess character is written
			after.restore();
			return false;
		}
		return true;
	}

	/**
	 * Public entry point; returns this, and output accumulates in the sink given to the
	 * constructor.
	 */
	public JsonWriter2 writeJson(final JsonElement el) {
		return this.writeElement(el);
	}

	public static void printJson(final JsonElement element) {
		printJsonIndent(element, 0);
	}

	public static void printJsonIndent(final JsonElement element, final int depth) {
		System.out.println(formatJsonIndent(element, depth));
	}

	/**
	 * Default options with the given indent level, rendered through StyledText.toColoredString.
	 */
	public static String formatJsonIndent(final JsonElement element, final int depth) {
		final JsonOptions options = JsonOptions.defaults();
		options.indent = depth;
		final StyledText text = new StyledText();
		final JsonWriter2<StyledText> writer = new JsonWriter2<>(text, options);
		writer.writeJson(element);
		return text.toColoredString();
	}

	public static void printJsonDefault(final JsonElement element) {
		System.out.println(formatJsonDefault(element));
	}

	/**
	 * Exclude-empty options, which enable the one-line trial layout, at indent level 0.
	 */
	public static String formatJsonDefault(final JsonElement element) {
		final JsonOptions options = JsonOptions.withExcludeEmpty();
		final StyledText text = new StyledText();
		final JsonWriter2<StyledText> writer = new JsonWriter2<>(text, options);
		writer.writeJson(element);
		return text.toColoredString();
	}

	public static void printJsonStyled(final JsonElement element) {
		printJsonStyledIndent(element, 0);
	}

	public static void printJsonStyledIndent(final JsonElement element, final int depth) {
		System.out.println(formatJsonStyledIndent(element, depth));
	}

	/**
	 * Same options as formatJsonIndent, but rendered through StringBuilderSink.render.
	 */
	public static String formatJsonStyledIndent(final JsonElement element, final int depth) {
		final JsonOptions options = JsonOptions.defaults();
		options.indent = depth;
		final StringBuilderSink stringBuilderSink = new StringBuilderSink(new StringBuilder());
		final JsonWriter2<StringBuilderSink> writer = new JsonWriter2<>(stringBuilderSink, options);
		writer.writeJson(element);
		return stringBuilderSink.render();
	}

	public static void printJsonWithDefaults(final JsonElement element) {
		printJsonWithWidth(element, 0);
	}

	public static void printJsonWithWidth(final JsonElement element, final int depth) {
		System.out.println(formatJsonWithWidth(element, depth));
	}

	/**
	 * Exclude-empty options at the given indent level, rendered through StringBuilderSink.
	 */
	public static String formatJsonWithWidth(final JsonElement element, final int depth) {
		final JsonOptions options = JsonOptions.withExcludeEmpty();
		options.indent = depth;
		final StringBuilderSink stringBuilderSink = new StringBuilderSink(new StringBuilder());
		final JsonWriter2<StringBuilderSink> writer = new JsonWriter2<>(stringBuilderSink, options);
		writer.writeJson(element);
		return stringBuilderSink.render();
	}

	/**
	 * Static, so one value is shared by every writer in the JVM; class initialization sets it to
	 * true.
	 */
	public static void setCompact(boolean b) {
		compact = b;
	}

	public static boolean isCompact() {
		return compact;
	}

	/**
	 * Read by escapeString; always the negation of isCompact.
	 */
	public static boolean isPretty() {
		return !isCompact();
	}

}
