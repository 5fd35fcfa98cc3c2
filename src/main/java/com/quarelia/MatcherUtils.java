package com.quarelia;

import com.quarelia.util.Locales;
import com.quarelia.util.TextUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ReplacedCall("java.lang.StringBuffer(int)")
public class MatcherUtils {
	private static final int OUTPUT_BUFFER_SIZE = 2048;
	private static final int PATTERN_FLAGS = Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL;

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[139];
		int count = 0;
		// two packed tables of length-prefixed entries, each masked with its own seed
		String[] packed = { "", "" };
		char[] firstLengths = { '\u0003', '\u000b' };
		int[] seeds = { 29, 62 };
		for (int table = 0; table < packed.length; table++) {
			String data = packed[table];
			int pos = 0;
			int len = firstLengths[table];
			if (data.length() != 0) while (true) {
				char[] chars = data.substring(pos, pos + len).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					chars[j] ^= seeds[table] ^ mask(j);
				}
				decoded[count++] = new String(chars).intern();
				pos += len;
				if (pos >= data.length()) {
					break;
				}
				len = data.charAt(pos);
				pos++;
			}
		}
		STRINGS = decoded;
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 5;
			case 1:
				return 12;
			case 2:
				return 101;
			case 3:
				return 120;
			case 4:
				return 84;
			case 5:
				return 100;
			default:
				return 32;
		}
	}

	/**
	 * Appends the replacement for the current match, rewriting the replacement text first.
	 */
	public static void appendEscaped(Matcher m, StringBuffer sb, String repl) {
		m.appendReplacement(sb, repl.replace("", STRINGS[74]).replace("", STRINGS[127]));
	}

	/**
	 * Returns the input unchanged when its trimmed start matches the marker,
	 * otherwise formats it with the transformer chain.
	 */
	public static String formatText(String input) {
		if (input == null)  return input;
		String trimmed = input.trim();
		if (   trimmed.length() > 10
			&& trimmed.substring(0, 8).toLowerCase(Locales.CASE_LOCALE).startsWith(STRINGS[33])
		) {
			return input;
		}
		return formatLines(input,
				new WrappedText2(
						new PatternTransformer(
								STRINGS[20],
								new ReplacingFilter(
										STRINGS[108],
										"\r", "\n",
										STRINGS[75],
										STRINGS[134],
										STRINGS[84],
										STRINGS[71]
										)
								)
						));
	}

	public static String flattenNewlines(String s) {
		if (s == null)  return s;
		return s.replace('\n', ' ').replace('\r', ' ');
	}

	public static String replaceWithSpaces(String s) {
		if (s != null) {
			s = s.replace(STRINGS[110], " ").replace(STRINGS[122], " ").replace(STRINGS[124], " ");
		}
		return s;
	}

	/**
	 * Applies a fixed sequence of regex and literal replacements.
	 */
	public static String normalize(String text) {
		if (TextUtil.isEmpty(text)) {
			return STRINGS[130];
		}

		text = replaceAllExcept(text, STRINGS[55], STRINGS[73]);
		text = replaceAllExcept(text, STRINGS[37], STRINGS[99]);
		text = replaceAllExcept(text, STRINGS[28], STRINGS[83]);
		text = text.replace(STRINGS[131], STRINGS[36]);
		text = text.replace(STRINGS[85], STRINGS[132]);
		text = text.replace(STRINGS[60], STRINGS[30]);
		text = text.replace(STRINGS[102], STRINGS[22]);
		text = replaceAllExcept(text, STRINGS[23], STRINGS[72]);
		text = replaceAllExcept(text, STRINGS[123], STRINGS[6]);
		text = replaceAllExcept(text, STRINGS[9], " ");
		text = replaceAllExcept(text, STRINGS[81], " ");
		text = replaceAllExcept(text, STRINGS[25], " ");
		text = replaceRegexFiltered(text, STRINGS[136], null, STRINGS[56], " ");
		text = replaceRegexFiltered(text, STRINGS[15], null, STRINGS[13], " ");

		for (int i = 0; i < 3; i++) {
			text = replaceAllExcept(text, STRINGS[11], STRINGS[115]);
		}

		text = replaceAllExcept(text, STRINGS[7], STRINGS[12]);
		text = text.replace(STRINGS[1], STRINGS[66]);
		text = text.replace(STRINGS[126], STRINGS[77]);
		text = text.replace(STRINGS[52], STRINGS[93]);
		text = text.replace(STRINGS[138], STRINGS[82]);
		text = text.replace(STRINGS[40], STRINGS[16]);
		text = text.replace(STRINGS[69], STRINGS[50]);
		text = text.replace(STRINGS[107], STRINGS[10]);
		text = text.replace(STRINGS[5], STRINGS[59]);
		text = text.replace(STRINGS[31], STRINGS[95]);
		text = text.replace(STRINGS[45], STRINGS[116]);
		text = text.replace(STRINGS[92], STRINGS[34]);
		text = text.replace(STRINGS[57], STRINGS[17]);
		text = text.replace(STRINGS[24], STRINGS[42]);
		text = text.replace(STRINGS[137], STRINGS[105]);
		text = text.replace(STRINGS[113], STRINGS[8]);
		text = text.replace(STRINGS[51], STRINGS[106]);
		text = text.replace(STRINGS[133], STRINGS[96]);
		text = text.replace(STRINGS[87], STRINGS[29]);
		text = text.replace(STRINGS[47], STRINGS[78]);
		text = text.replace(STRINGS[61], STRINGS[26]);
		text = text.replace(STRINGS[114], STRINGS[32]);
		text = text.replace(STRINGS[35], STRINGS[98]);
		text = text.replace(STRINGS[38], STRINGS[27]);
		text = text.replace(STRINGS[53], STRINGS[104]);
		text = text.replace(STRINGS[111], STRINGS[94]);
		text = text.replace(STRINGS[119], STRINGS[43]);
		text = text.replace(STRINGS[109], STRINGS[19]);
		text = text.replace(STRINGS[48], STRINGS[100]);
		text = text.replace(STRINGS[0], STRINGS[121]);
		text = text.replace(STRINGS[3], STRINGS[18]);
		text = text.replace(STRINGS[39], STRINGS[135]);
		text = text.replace(STRINGS[63], STRINGS[70]);
		text = replaceAllExcept(text, STRINGS[80], STRINGS[46]);
		text = replaceAllExcept(text, STRINGS[120], " ");
		text = replaceAllExcept(text, STRINGS[103], STRINGS[89]);

		return text;
	}

	/**
	 * Keeps the first match of the leading pattern, if any, then removes
	 * every match of the remaining patterns.
	 */
	public static String stripMarkup(String text) {
		Matcher mbodymatch = Pattern.compile(
				STRINGS[14],
				PATTERN_FLAGS
				).matcher(text);
		if (mbodymatch.find()) { text = mbodymatch.group(); }

		text = Pattern.compile(STRINGS[68], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[41], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[58], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[65], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[117], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[4], PATTERN_FLAGS).matcher(text).replaceAll("");

		return text;
	}

	public static String stripComments(String text) {
		text = Pattern.compile(STRINGS[91], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[64], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[118], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[86], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[129], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[67], PATTERN_FLAGS).matcher(text).replaceAll("");
		text = Pattern.compile(STRINGS[49], PATTERN_FLAGS).matcher(text).replaceAll("");
		return text;
	}

	/**
	 * Removes every match of the pattern.
	 */
	public static String stripInvisible(String input) {
		Pattern invisible = Pattern.compile(STRINGS[62], PATTERN_FLAGS);
		Matcher matcher = invisible.matcher(input);
		StringBuffer result = new StringBuffer(OUTPUT_BUFFER_SIZE);
		while (matcher.find()) {
			appendEscaped(matcher, result, "");
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * Removes matches that start with none of the known prefixes; matches that
	 * do start with one are rewritten when they contain one of two markers.
	 */
	public static String filterMatchedLines(String input) {
		Pattern lineEndPattern = Pattern.compile(STRINGS[54], PATTERN_FLAGS);
		Matcher lineEndMatcher = lineEndPattern.matcher(input);
		StringBuffer writeBuffer = new StringBuffer(OUTPUT_BUFFER_SIZE);
		while (lineEndMatcher.find()) {
			String match = lineEndMatcher.group();

			boolean shortOnly = false;
			for (String beamround : FormulaDetector.output) {
				shortOnly = shortOnly || match.startsWith(beamround + "") || match.startsWith(beamround + " ") || match.startsWith(beamround + "\t");
			}
			for (String mouseY : FormulaDetector.mouseY) {
				shortOnly = shortOnly || match.startsWith(mouseY + "") || match.startsWith(mouseY + " ");
			}

			if (!shortOnly) {
				appendEscaped(lineEndMatcher, writeBuffer, "");
			} else if (match.contains(STRINGS[2]) || match.contains(STRINGS[97])) {
				appendEscaped(
						lineEndMatcher,
						writeBuffer,
						match
						.replace(STRINGS[101], STRINGS[44])
						.replace(STRINGS[125], STRINGS[79])
						);
			}
		}
		lineEndMatcher.appendTail(writeBuffer);
		return writeBuffer.toString();
	}

	private static String replaceAllExcept(final String text, final String regex, final String replace) {
		return replaceRegexFiltered(text, regex, null, null, replace);
	}

	private static String replaceRegexFiltered(final String text, final String regex, final String prereq, final String prereject, final String replace) {
		if (text == null)  return null;

		int last = 0;
		Matcher m = Pattern.compile(regex, PATTERN_FLAGS).matcher(text);
		StringBuilder sb = null;
		while (m.find()) {
			if ((prereq != null && !m.group().contains(prereq)) || (prereject != null && m.group().contains(prereject))) {
				continue;
			}
			if (sb == null)  sb = new StringBuilder(1024*2);
			sb.append(text.substring(last, m.start()));
			sb.append(replace);
			last = m.end();
		}
		return (last <= 0 || sb == null)
			?
			text
		:
			(last < text.length())
					?
				sb
					.append(
						text
						.substring(last)
						)
					.toString()
					:
						sb
						.toString()
				;
	}

	/**
	 * <p>Split the input text into lines before and after some lines that we
	 * want to 'preserve', transforming the lines we don't want to preserve.
	 */
	public static String formatLines(String input, ChainedTransformer transformers) {
		if (input == null) { return input; }
		input = encodeWhitespace(input);
		input = TextUtil.replace(input, STRINGS[88], "\n");
		input = TextUtil.replace(input, "\r", "\n");  // convert remaining CR to LF
		List<TextRange> preserveTags = collectRanges(input);
		StringBuilder result = new StringBuilder(1024);
		int curr = 0;
		for (TextRange t : preserveTags) {
			if (curr < t.start) {  // there are some lines to process before the next preserved range
				result.append(transformers.transform(input.substring(curr, t.start)) + "\n");  // transform block before current range
			}
			result.append(input.substring(t.start, t.end));  // add the preserved block
			curr = t.end;
		}
		if (curr < input.length()) {  // add final block of input, after the last preserved range
			result.append(transformers.transform(input.substring(curr, input.length())) + "\n");
		}

		return result.toString();
	}

	private static String encodeWhitespace(String input) {
		StringBuilder result = new StringBuilder(1024);
		// spaces and tabs in group 2 of each match are encoded, and the group is wrapped
		Pattern p = Pattern.compile(STRINGS[128], PATTERN_FLAGS);
		Matcher m = p.matcher(input);
		int curr = 0;
		while (m.find()) {
			if (curr < m.start()) {
				result.append(input.substring(curr, m.start()));
			}
			String part = m
					.group(2)
					.replace(" ", STRINGS[90])
					.replace("\t", STRINGS[76]);
			result.append(STRINGS[112] + part + STRINGS[21]);
			curr = m.end();
		}
		if (curr < input.length()) {
			result.append(input.substring(curr, input.length()));
		}

		return result.toString();
	}

	private static List<TextRange> collectRanges(String input) {
		List<TextRange> result = new ArrayList<TextRange>();

		// ranges from the beginning of the input to the end of each match
		for (String regex : FormulaDetector.leadingPatterns()) {
			Matcher m = Pattern.compile(regex, PATTERN_FLAGS).matcher(input);
			while (m.find()) {
				TextRange tag = new TextRange(0, m.end());
				result.add(tag);
			}
		}

		// ranges from the start of each match to the end of the input
		for (String regex : FormulaDetector.trailingPatterns()) {
			Matcher m = Pattern.compile(regex, PATTERN_FLAGS).matcher(input);
			while (m.find()) {
				TextRange tag = new TextRange(m.start(), input.length());
				result.add(tag);
			}
		}

		// ranges covering each match
		for (String regex : FormulaDetector.innerPatterns()) {
			Matcher m = Pattern.compile(regex, PATTERN_FLAGS).matcher(input);
			while (m.find()) {
				TextRange tag = new TextRange(m.start(), m.end());
				result.add(tag);
			}
		}

		// merge the ranges to avoid interleave/overlap
		Collections.sort(result, new RangeComparator());
		TextRange previous = null;
		for (TextRange t : result) {
			if (previous != null) {
				// NB: This does not merge if there are any
				// non-range characters between two ranges.
				TextRange merged = mergeRanges(previous, t);
				if (merged != null) {
					// merge this range into the previous range
					previous.start = merged.start;
					previous.end = merged.end;
					// merged range is redundant
					t.removed = true;
				}
			}
			if (!t.removed) {
				previous = t;
			}
		}
		for (Iterator it = result.iterator(); it.hasNext();) {
			TextRange t = (TextRange) it.next();
			if (t.removed) {
				it.remove();
			}
		}

		return result;
	}

	private static TextRange mergeRanges(TextRange t1, TextRange t2) {
		if (t1.end < t2.start || t2.end < t1.start) {
			// intersection empty
			return null;
		}
		return new TextRange(Math.min(t1.start, t2.start), Math.max(t1.end, t2.end));
	}
}
