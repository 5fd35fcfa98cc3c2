package com.quarelia.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A simple, dependency-free SQL formatter.
 *
 * Goals: human-friendly output (major clauses own a line, sub-clauses are
 * indented, nested groups are indented, short groups stay on one line),
 * without trying to fully parse every dialect.
 */
public class SqlFormatter  {
	/**
	 * Groups no longer than this are kept inline on one line.
	 */
	private static final int MAX_INLINE_LENGTH = 120;

	/**
	 * Reformat a SQL string. Returns null for null input, an empty string for
	 * blank input, and the input unchanged if formatting fails.
	 */
	public static String format(String sql) {

		try {
			return formatSql(sql);
		} catch (Throwable e) {
			e.printStackTrace();
			return sql;
		}

	}

	private static String formatSql(String sqlin) {

		if (sqlin == null)
			return null;
		String sql = sqlin.trim();
		if (sql.isEmpty())
			return sql;

		List<NameKeyPair> tokens = tokenize(sql);
		String indentStr = STRINGS[0];
		StringBuilder out = new StringBuilder(sql.length() + 128);

		int depth = 0;
		boolean atLineStart = true;

		int i = 0;
		Validator clause = Validator.DEFAULT;

		for (; i < tokens.size(); i++) {
			NameKeyPair t = tokens.get(i);

			// Comments are emitted on their own line, preceded by the current
			// indentation and preserved verbatim. They are not uppercased and
			// do not trigger clause layout.
			if (t.key == TokenType.LINE_COMMENT) {
				if (!atLineStart) {
					out.append('\n');
					atLineStart = true;
				}
				appendIndent(out, indentStr, indentFor(depth, clause));
				out.append(t.name.trim()).append('\n');
				atLineStart = true;
				continue;
			}
			if (t.key == TokenType.BLOCK_COMMENT) {
				if (!atLineStart) {
					out.append('\n');
					atLineStart = true;
				}
				appendIndent(out, indentStr, indentFor(depth, clause));
				out.append(t.name.trim()).append('\n');
				atLineStart = true;
				continue;
			}

			String upper = (t.key == TokenType.WORD) ? t.name.toUpperCase(Locale.ROOT) : null;

			// Track the active clause so we know the layout context.
			if (t.key == TokenType.WORD) {
				if (STRINGS[78].equals(upper))
					clause = Validator.SELECT_LIST;
				else if (STRINGS[26].equals(upper))
					clause = Validator.FROM;
				else if (STRINGS[75].equals(upper))
					clause = Validator.WHERE;
				else if (STRINGS[36].equals(upper))
					clause = Validator.HAVING;
				else if (STRINGS[58].equals(upper) && depth == 0)
					clause = Validator.CTE;
			}

			// Try to inline a short group as a single chunk; otherwise the
			// group opens a new nesting level on its own line.
			if (t.key == TokenType.SYMBOL && "" .equals(t.name)) {
				int close = findMatchingClose(tokens, i);
				if (close > i && isInlinable(tokens, i, close)) {
					if (atLineStart) {
						appendIndent(out, indentStr, indentFor(depth, clause));
						atLineStart = false;
					} else if (needsSpaceBefore(out, atLineStart, t)) {
						out.append(' ');
					}
					out.append(renderRange(tokens, i, close));
					i = close;
					continue;
				}
				if (atLineStart) {
					appendIndent(out, indentStr, indentFor(depth, clause));
					atLineStart = false;
				} else if (needsSpaceBefore(out, atLineStart, t)) {
					out.append(' ');
				}
				out.append("");
				depth++;
				out.append('\n');
				atLineStart = true;
				continue;
			}
			if (t.key == TokenType.SYMBOL && "" .equals(t.name)) {
				depth = Math.max(0, depth - 1);
				if (!atLineStart) {
					out.append('\n');
				}
				appendIndent(out, indentStr, indentFor(depth, clause));
				out.append("");
				atLineStart = false;
				continue;
			}
			if (t.key == TokenType.SYMBOL && "" .equals(t.name)) {
				out.append("");
				out.append('\n');
				atLineStart = true;
				continue;
			}
			if (t.key == TokenType.SYMBOL && "" .equals(t.name)) {
				out.append("");
				// CTE, select-list and GROUP_BY / ORDER_BY contexts put one
				// item per line; other contexts continue on the same line.
				if (isIndentClause(clause)) {
					out.append('\n');
					atLineStart = true;
				} else {
					out.append(' ');
					atLineStart = false;
				}
				continue;
			}

			// Two-word clause keywords (GROUP_BY / ORDER_BY contexts) stay
			// together on their own line.
			if (t.key == TokenType.WORD && (STRINGS[29].equals(upper) || STRINGS[66].equals(upper))) {
				NameKeyPair nxt = nextNonComment(tokens, i + 1);
				if (nxt != null && nxt.key == TokenType.WORD && STRINGS[11].equals(nxt.name.toUpperCase(Locale.ROOT))) {
					if (!atLineStart) {
						out.append('\n');
					}
					appendIndent(out, indentStr, indentFor(depth, clause));
					out.append(upper).append(' ').append(STRINGS[37]);
					i = indexOfToken(tokens, nxt, i + 1);
					out.append('\n');
					atLineStart = true;
					clause = STRINGS[20].equals(upper) ? Validator.GROUP_BY : Validator.ORDER_BY;
					continue;
				}
			}

			// New major clause keyword at the top level => new line.
			if (t.key == TokenType.WORD && depth == 0 && MAJOR_CLAUSES.contains(upper)) {
				if (!atLineStart) {
					out.append('\n');
				}
				appendIndent(out, indentStr, indentFor(depth, clause));
				out.append(upper);
				out.append('\n');
				atLineStart = true;
				if (upper.equals(STRINGS[58])) {
					clause = Validator.CTE;
				} else if (upper.equals(STRINGS[78])) {
					clause = Validator.SELECT_LIST;
				} else if (upper.equals(STRINGS[57])) {
					clause = Validator.FROM;
				} else if (upper.equals(STRINGS[48])) {
					clause = Validator.WHERE;
				} else if (upper.equals(STRINGS[3])) {
					clause = Validator.HAVING;
				} else {
					clause = Validator.OTHER;
				}
				continue;
			}

			// Join keywords start a new line within the FROM or OTHER context.
			if (t.key == TokenType.WORD && (clause == Validator.FROM || clause == Validator.OTHER)
					&& JOIN_KEYWORDS.contains(upper)) {
				if (!atLineStart) {
					out.append('\n');
				}
				appendIndent(out, indentStr, indentFor(depth, clause));
				out.append(upper).append(' ');
				atLineStart = false;
				continue;
			}

			// Condition keywords start a new line within the WHERE, HAVING or
			// FROM context.
			if (t.key == TokenType.WORD && (clause == Validator.WHERE || clause == Validator.HAVING
					|| clause == Validator.FROM) && CONDITION_KEYWORDS.contains(upper)) {
				if (!atLineStart) {
					out.append('\n');
				}
				appendIndent(out, indentStr, indentFor(depth, clause));
				out.append(upper).append(' ');
				atLineStart = false;
				continue;
			}

			// Default emission for a single token.
			if (atLineStart) {
				appendIndent(out, indentStr, indentFor(depth, clause));
				atLineStart = false;
			} else if (needsSpaceBefore(out, atLineStart, t)) {
				out.append(' ');
			}
			if (t.key == TokenType.WORD) {
				if (ALL_KEYWORDS.contains(upper))
				{
					out.append(upper);
				}
				else
				{
					out.append(t.name);
				}
			} else {
				out.append(t.name);
			}
		}

		return out.toString().replaceAll(STRINGS[1], "\n").trim() + "\n";
	}

	

        /**
     * Whether items of this clause context go one per line, indented one
     * level under the clause keyword.
     */
    private static boolean isIndentClause(Validator clause) {
        return clause == Validator.CTE
                || clause == Validator.SELECT_LIST
                || clause == Validator.GROUP_BY
                || clause == Validator.ORDER_BY;
    }

		/**
	 * Items of the CTE, SELECT_LIST, GROUP_BY and ORDER_BY contexts are
	 * indented one level deeper than the nesting depth; other contexts stay
	 * at the nesting depth.
	 */
	private static int indentFor(int depth, Validator clause) {
		return depth + (isIndentClause(clause) ? 1 : 0);
	}

	private static List<NameKeyPair> tokenize(String sql) {
		List<NameKeyPair> tokens = new ArrayList<>();

		int n = sql.length();
		int i = 0;
		while (i < n) {
			char c = sql.charAt(i);

			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}

			// Line comment: -- ... end of line
			if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
				int start = i;
				i += 2;
				while (i < n && sql.charAt(i) != '\n') {
					i++;
				}
				tokens.add(new NameKeyPair(TokenType.LINE_COMMENT, sql.substring(start, i)));
				continue;
			}

			// Block comment: /* ... */
			if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
				int start = i;
				i += 2;
				while (i + 1 < n && !(sql.charAt(i) == '*' && sql.charAt(i + 1) == '/')) {
					i++;
				}
				i = Math.min(n, i + 2);
				tokens.add(new NameKeyPair(TokenType.BLOCK_COMMENT, sql.substring(start, i)));
				continue;
			}

			// String literal (') or quoted identifier (" / ` / [)
			if (c == '\'') {
				int start = i;
				i++;
				while (i < n) {
					char cc = sql.charAt(i++);
					if (cc == '\'') {
						// doubled '' is an escaped quote, keep going
						if (i < n && sql.charAt(i) == '\'') {
							i++;
							continue;
						}
						break;
					}
				}
				tokens.add(new NameKeyPair(TokenType.STRING, sql.substring(start, i)));
				continue;
			}
			if (c == '"') {
				int start = i;
				i++;
				while (i < n) {
					char cc = sql.charAt(i++);
					if (cc == '"') {
						// doubled "" is an escaped quote, keep going
						if (i < n && sql.charAt(i) == '"') {
							i++;
							continue;
						}
						break;
					}
				}
				tokens.add(new NameKeyPair(TokenType.QUOTED_IDENT, sql.substring(start, i)));
				continue;
			}
			if (c == '`') {
				int start = i;
				i++;
				while (i < n && sql.charAt(i++) != '`') {
				}
				tokens.add(new NameKeyPair(TokenType.QUOTED_IDENT, sql.substring(start, i)));
				continue;
			}
			if (c == '[') {
				int start = i;
				i++;
				while (i < n && sql.charAt(i++) != ']') {
				}
				tokens.add(new NameKeyPair(TokenType.QUOTED_IDENT, sql.substring(start, i)));
				continue;
			}

			// Word (identifier or keyword)
			if (isWordChar(c)) {
				int start = i;
				i++;
				while (i < n && isWordChar(sql.charAt(i))) {
					i++;
				}
				tokens.add(new NameKeyPair(TokenType.WORD, sql.substring(start, i)));
				continue;
			}

			// Multi-char operator or single symbol
			if (i + 1 < n) {
				String two = sql.substring(i, i + 2);
				if (MULTI_CHAR_OPERATORS.contains(two)) {
					tokens.add(new NameKeyPair(TokenType.SYMBOL, two));
					i += 2;
					continue;
				}
			}
			tokens.add(new NameKeyPair(TokenType.SYMBOL, String.valueOf(c)));
			i++;
		}
		return tokens;
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
	}

	/**
	 * Given the index of a symbol opening a group, return the index of the
	 * symbol that closes it, or -1 if there is none.
	 */
	private static int findMatchingClose(List<NameKeyPair> tokens, int openIndex) {
		int depth = 0;
		for (int i = openIndex; i < tokens.size(); i++) {
			NameKeyPair t = tokens.get(i);
			if (isComment(t))
				continue;
			if (t.key == TokenType.SYMBOL && "" .equals(t.name)) {
				depth++;
			} else if (t.key == TokenType.SYMBOL && "" .equals(t.name)) {
				depth--;
				if (depth == 0)
					return i;
			}
		}
		return -1;
	}

	/**
	 * A group is inlined onto a single line when it does not start a
	 * sub-query, contains no comments and stays within MAX_INLINE_LENGTH.
	 */
	private static boolean isInlinable(List<NameKeyPair> tokens, int open, int close) {
		// A group headed by a select-list or CTE keyword is a sub-query and
		// must use the one-item-per-line layout rather than be flattened inline.
		int first = nextSignificantIndex(tokens, open + 1);
		if (first >= 0 && tokens.get(first).key == TokenType.WORD) {
			String kw = tokens.get(first).name.toUpperCase(Locale.ROOT);
			if (STRINGS[78].equals(kw) || STRINGS[58].equals(kw))
				return false;
		}
		String inline = renderRange(tokens, open, close);
		return inline != null && inline.length() <= MAX_INLINE_LENGTH;
	}

	/**
	 * Flatten a token range onto a single line using the inline spacing rules.
	 * Returns null if the range contains a comment (which must keep its own
	 * line and would swallow the rest of the line).
	 */
	private static String renderRange(List<NameKeyPair> tokens, int from, int to) {
		StringBuilder sb = new StringBuilder((to - from + 1) * 4);
		NameKeyPair prev = null;
		for (int i = from; i <= to; i++) {
			NameKeyPair t = tokens.get(i);
			if (isComment(t))
				return null;
			if (prev != null && needsSpaceBetween(prev, t)) {
				sb.append(' ');
			}
			if (t.key == TokenType.WORD) {
				String upper = t.name.toUpperCase(Locale.ROOT);
				sb.append(ALL_KEYWORDS.contains(upper) ? upper : t.name);
			} else {
				sb.append(t.name);
			}
			prev = t;
		}
		return sb.toString().replaceAll(STRINGS[67], " ").trim();
	}

	/**
	 * Inline spacing rules for renderRange: some symbols suppress the space
	 * after them, others the space before them; otherwise space-separate.
	 */
	private static boolean needsSpaceBetween(NameKeyPair prev, NameKeyPair t) {
		if (prev.key == TokenType.SYMBOL) {
			String p = prev.name;
			if ("" .equals(p) || "" .equals(p))
				return false;
		}
		if (t.key == TokenType.SYMBOL) {
			String ts = t.name;
			if ("" .equals(ts) || "" .equals(ts) || "" .equals(ts)
					|| "" .equals(ts))
				return false;
			if ("" .equals(ts))
				return false;
		}
		return true;
	}

	private static int nextSignificantIndex(List<NameKeyPair> tokens, int from) {
		for (int i = from; i < tokens.size(); i++) {
			if (!isComment(tokens.get(i)))
				return i;
		}
		return -1;
	}

	private static boolean isComment(NameKeyPair t) {
		return t.key == TokenType.LINE_COMMENT || t.key == TokenType.BLOCK_COMMENT;
	}

	/**
	 * Find the first separator symbol at group depth 0, or -1 if there is none.
	 */
	private static int findTopLevelSeparator(List<NameKeyPair> tokens) {
		int depth = 0;
		for (int i = 0; i < tokens.size(); i++) {
			NameKeyPair t = tokens.get(i);
			if (isComment(t))
				continue;
			if (t.key != TokenType.SYMBOL)
				continue;
			if ("" .equals(t.name))
				depth++;
			else if ("" .equals(t.name))
				depth = Math.max(0, depth - 1);
			else if ("" .equals(t.name) && depth == 0)
				return i;
		}
		return -1;
	}

	private static void appendIndent(StringBuilder out, String indentStr, int depth) {
		for (int d = 0; d < depth; d++) {
			out.append(indentStr);
		}
	}

	private static boolean needsSpaceBefore(StringBuilder out, boolean atLineStart, NameKeyPair t) {
		if (atLineStart)
			return false;
		if (out.length() == 0)
			return false;
		char last = out.charAt(out.length() - 1);
		String ts = t.name;

		// Some symbols never take a space before them.
		if ("" .equals(ts) || "" .equals(ts) || "" .equals(ts))
			return false;
		// No space right after an opening parenthesis.
		if (last == '(')
			return false;
		boolean tsPunct = ts.length() == 1 && isPunctuation(ts.charAt(0));
		boolean lastPunct = isPunctuation(last);
		if (tsPunct || lastPunct) {
			// Punctuation contexts: be conservative.
			if ("" .equals(ts) || last == '.')
				return false;
			if ("" .equals(ts) || last == '(')
				return false;
			if ("" .equals(ts) || last == ')')
				return false;
			return last != ' ' && last != '\n';
		} else {
			// Neither side is punctuation: separate with a space unless we
			// already end in one.
			return last != ' ' && last != '\n';
		}
	}

	private static boolean isPunctuation(char c) {
		return STRINGS[47].indexOf(c) >= 0;
	}

	private static NameKeyPair nextNonComment(List<NameKeyPair> tokens, int from) {
		for (int i = from; i < tokens.size(); i++) {
			NameKeyPair t = tokens.get(i);
			if (!isComment(t))
				return t;
		}
		return null;
	}

	/**
	 * Index of the given token instance at or after {@code from}, or
	 * {@code from} itself if it is not found.
	 */
	private static int indexOfToken(List<NameKeyPair> tokens, NameKeyPair token, int from) {
		for (int i = from; i < tokens.size(); i++) {
			if (tokens.get(i) == token)
				return i;
		}
		return from;
	}

	private static Set<String> setOf(String... words) {
		return new HashSet<String>(Arrays.asList(words));
	}

	@SafeVarargs
	private static Set<String> union(Set<String>... sets) {
		Set<String> all = new HashSet<String>();
		for (Set<String> set : sets) {
			all.addAll(set);
		}
		return all;
	}

	
	public static boolean isSelectQuery(String sql) {
		// 1. Basic null/whitespace check
		if (sql == null) {
			return false;
		}
		sql = sql.trim();
		if (sql.isEmpty()) {
			return false;
		}

		// 2. Reject SQL containing null bytes
		for (int i = 0; i < sql.length(); i++) {
			if (sql.charAt(i) == '\0') {
				return false;
			}
		}

		// 3. Tokenize
		List<NameKeyPair> tokens = tokenize(sql);
		if (tokens.isEmpty()) {
			return false;
		}

		// 4. Look past any leading comments to find the first real keyword
		int startIndex = 0;
		while (startIndex < tokens.size() && isComment(tokens.get(startIndex))) {
			startIndex++;
		}

		if (startIndex >= tokens.size()) {
			return false;
		}

		NameKeyPair firstToken = tokens.get(startIndex);

		// 5. The first significant token must be a WORD (not a symbol or string)
		if (firstToken.key != TokenType.WORD) {
			return false;
		}

		String firstWord = firstToken.name.toUpperCase(Locale.ROOT);

		// 6. A statement led by a reserved word is rejected.
		if (RESERVED_WORDS.contains(firstWord)) {
			return false;
		}

		// 7. Only the two accepted leading keywords are allowed.
		if (!(STRINGS[27].equals(firstWord)
				|| STRINGS[4].equals(firstWord))) {
			return false;
		}

		// 8. Enforce that there are no trailing "appended" statements (stacked queries):
		// any tokens after a top-level separator must be comments.
		int semicolonIndex = findTopLevelSeparator(tokens);
		if (semicolonIndex >= 0) {
			for (int i = semicolonIndex + 1; i < tokens.size(); i++) {
				if (!isComment(tokens.get(i))) {
					return false;
				}
			}
		}

		// 9. Scan tokens until the top-level select-list keyword is found,
		// rejecting reserved words met before it at any group depth.
		int pDepth = 0;
		boolean hasSelectClause = STRINGS[58].equals(firstWord) ? false : STRINGS[78].equals(firstWord);

		for (int i = startIndex; i < tokens.size(); i++) {
			NameKeyPair t = tokens.get(i);
			if (isComment(t))
				continue;

			// Track group depth
			if (t.key == TokenType.SYMBOL) {
				if ("".equals(t.name)) {
					pDepth++;
				} else if ("".equals(t.name)) {
					pDepth = Math.max(0, pDepth - 1);
				}
			}

			if (!hasSelectClause && t.key == TokenType.WORD) {
				String token = t.name.toUpperCase(Locale.ROOT);
				if (pDepth == 0 && STRINGS[78].equals(token)) {
					hasSelectClause = true;
					return hasSelectClause;
				}

				if (RESERVED_WORDS.contains(token)) {
					return false;
				}
			}
		}

		// 10. A statement that started with the select-list keyword is accepted.
		return hasSelectClause;
	}
	
	/** Clause keywords that start a new line at the top level. */
	private static final Set<String> MAJOR_CLAUSES;

	private static final Set<String> JOIN_KEYWORDS;

	private static final Set<String> CONDITION_KEYWORDS;

	/** Union of clause keywords, join keywords, condition keywords and others for uppercasing. */
	private static final Set<String> ALL_KEYWORDS;

    /**
     * Words that make isSelectQuery reject a statement when they lead it or
     * appear before its top-level select-list keyword.
     */
    private static  final Set<String> RESERVED_WORDS;

    
	private static final Set<String> MULTI_CHAR_OPERATORS;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[83];
		int count = decodeStrings("", 66, strings, 0);
		decodeStrings("", 89, strings, count);
		STRINGS = strings;

		MAJOR_CLAUSES = setOf(STRINGS[58], STRINGS[12], STRINGS[78], STRINGS[57], STRINGS[48], STRINGS[20],
				STRINGS[13], STRINGS[3], STRINGS[80], STRINGS[50], STRINGS[28], STRINGS[51], STRINGS[7],
				STRINGS[77], STRINGS[15], STRINGS[5], STRINGS[74]);
		JOIN_KEYWORDS = setOf(STRINGS[53], STRINGS[69], STRINGS[42], STRINGS[49], STRINGS[8], STRINGS[38],
				STRINGS[82], STRINGS[30], STRINGS[41]);
		CONDITION_KEYWORDS = setOf(STRINGS[19], STRINGS[25], STRINGS[17]);
		ALL_KEYWORDS = union(MAJOR_CLAUSES, JOIN_KEYWORDS, CONDITION_KEYWORDS,
				setOf(STRINGS[37], STRINGS[55], STRINGS[73], STRINGS[21], STRINGS[61], STRINGS[14],
						STRINGS[18], STRINGS[24], STRINGS[9]));
		RESERVED_WORDS = setOf(STRINGS[46], STRINGS[44], STRINGS[22], STRINGS[32], STRINGS[71], STRINGS[40],
				STRINGS[62], STRINGS[2], STRINGS[63], STRINGS[23], STRINGS[59], STRINGS[60], STRINGS[79],
				STRINGS[10], STRINGS[35], STRINGS[39], STRINGS[56], STRINGS[52], STRINGS[45], STRINGS[64],
				STRINGS[16], STRINGS[72], STRINGS[34], STRINGS[70], STRINGS[65], STRINGS[76]);
		MULTI_CHAR_OPERATORS = setOf(STRINGS[68], STRINGS[43], STRINGS[81], STRINGS[54], STRINGS[6],
				STRINGS[31], STRINGS[33]);
	}

	/**
	 * Decodes a block of length-prefixed chunks into {@code out}, starting at
	 * index {@code count}; the first chunk is two characters long and has no
	 * prefix. Returns the index after the last decoded string.
	 */
	private static int decodeStrings(String block, int key, String[] out, int count) {
		if (block.isEmpty()) return count;
		int length = block.length();
		int chunkLength = 2;
		int pos = 0;
		while (true) {
			char[] chars = block.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ chunkMask(j)));
				j++;
			} while (j < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = block.charAt(pos);
			pos++;
		}
	}

	private static int chunkMask(int index) {
		switch (index % 7) {
			case 0:
				return 74;
			case 1:
				return 53;
			case 2:
				return 42;
			case 3:
				return 68;
			case 4:
				return 116;
			case 5:
				return 88;
			default:
				return 38;
		}
	}

}
