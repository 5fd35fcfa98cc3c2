/*
 * Expands value markers in text templates and rewrites markup text with regular expressions.
 * expandTemplate finds each open/close marker pair, puts inline error text next to unmatched
 * markers and replaces each pair with the value formatValue computes; formatValue parses the
 * enclosed text via parseTemplate and formats the result. renderTemplate, renderWithHandler,
 * normalizeSource, wrapMatches, injectVersion and stripTrailingChar rewrite tags and links. Every
 * pattern and literal comes from two string tables decoded in static initializers. The strict flag
 * and the cache array are shared static state that decide how many passes or matches the loops
 * handle.
 */
package com.quarelia;

import com.quarelia.util.BuildInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TextUtils;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.regex.Pattern;
import com.quarelia.bean.Bean;
import java.util.Map;
import java.util.regex.Matcher;

public class TemplateEngine {

	/**
	 * Compiled from table entry 6 as case-insensitive, multiline and dot-all.
	 */
	static public final Pattern pattern;
	static private final String[] strings;
	/**
	 * Set to true while the class initializes, so expansion runs in strict mode until setStrict
	 * changes it.
	 */
	static private boolean strict;

	static {
		// decode the embedded string table: two length-prefixed segments with their own keys
		String[] strs = new String[16];
		int dest = 0;
		String data = "";
		int length = data.length();
		int size = 38;
		int start = -1;
		setStrict(true);
		int phase = 0;
		int key = 100;
		if (data.length() != 0) while (true) {
			// The pre-increment moves past the length character before both bounds are computed:
			// with start -1 and size 38 this takes characters 0 to 37, then start becomes 38, the
			// character at 38 gives the next size, and the next chunk begins at 39.
			String string = data.substring(++start, start + size);
			char[] array = string.toCharArray();
			int i = array.length;
			int j = 0;
			boolean checkBound = i > 1;
			while (true) {
				if (checkBound && i <= j) {
					break;
				}
				int k = array[j];
				int mask;
				switch (j % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 99;
					break;
				case 4:
					mask = 71;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 33;
					break;
				}
				// Each character is XORed with the current key combined with a mask chosen by its
				// index modulo 7.
				array[j++] = (char) (k ^ (key ^ mask));
				checkBound = true;
			}
			String item = (new String(array)).intern();
			strs[dest++] = item;
			start += size;
			if (start < length) {
				size = data.charAt(start);
				continue;
			}
			// After the first segment ends, decoding switches once to the second segment with key
			// 106 and a first chunk length of 8; the end of the second segment ends the loop.
			if (phase == 0) {
				phase = 1;
				key = 106;
				data = "";
				length = data.length();
				size = 8;
				start = -1;
				continue;
			}
			break;
		}
		strings = strs;
		pattern = Pattern.compile(strings[6], Pattern.CASE_INSENSITIVE
				| Pattern.MULTILINE | Pattern.DOTALL);
	}

	static public String formatValue(DataTable2 context,
			String template, ErrorDisplayMode fallback) {
		if (TextUtils.isEmpty(template)) return "";
		// A null table yields the shared resource text rather than an evaluation.
		if (context == null) return ResourceStrings.sharedText;
		try {
			ErrorContext ec = parseTemplate(context, template);
			Object value = ec.evaluate();
			// A null result yields the current resource text.
			if (value == null) return ResourceStrings.getCurrentText();
			if (value instanceof String) return (String) value;
			Format format = null;
			TreeNode2 node = ec.getTree();
			if (value != null) {
				// When a type name is resolved for the value, the binding format of the matching
				// node's input wins; if no such node exists, the type is reported and formatting
				// goes on.
				String type = StringUtil2.resolveTypeName(context,
						node, value.getClass());
				if (type != null) {
					AbstractNode fref = context.findNode(type);
					if (fref != null && fref.getInput() != null) {
						format = fref.getInput().getBinding();
					} else {
						ErrorReporter2.report((Object) Messages.format(
								strings[0], type));
					}
				}
			}
			if (format != null) return format.format(value);
			// Otherwise the expression's own format is used only when it fits the value: integer
			// types and other Numbers need a NumberFormat, Dates need a DateFormat; anything else
			// falls through to the locale-based ObjectFormatter.
			format = ec.getFormat(context);
			if (value instanceof Long || value instanceof Integer
					|| value instanceof BigInteger || value instanceof Short
					|| value instanceof Byte) {
				if (format instanceof NumberFormat)
					return format.format(value);
			} else if (value instanceof Number) {
				if (format instanceof NumberFormat)
					return format.format(value);
			} else if (value instanceof Date) {
				if (format instanceof DateFormat) return format.format(value);
			}
			return ObjectFormatter.format(value, context.getLocaleSettings());
		} catch (TemplateException e) {
			// Parse and evaluation failures are turned into text by the caller's error display
			// mode.
			return fallback.handle(e, template);
		}
	}

	static public String formatValueIn(DataTable2 context, RowFilter s,
			String template, ErrorDisplayMode fallback, String path) {
		// Wraps the table with the row filter; expandTemplate releases the unfiltered data when
		// done.
		return expandTemplate(new FilteredTableSource(context, s), template, fallback,
				path);
	}

	static public String expandTemplate(Selectable2 view, String template,
			ErrorDisplayMode fallback, String path) {
		// Read once, so a setStrict call made during expansion does not change this run; in
		// lenient mode the do-while makes a single pass.
		boolean strict = isStrict();
		if (TextUtils.isEmpty(template)) return template;
		// Protected-source expansion runs first, so its output is scanned for markers too.
		template = ProtectedSourceConfig.expand(view, template, fallback, path);
		int from = 0;
		do {
			int open = template.indexOf(strings[7], from);
			int close = template.indexOf(strings[5], from);
			// In strict mode, finding no open and no close marker ends the loop.
			if (open < 0 && close < 0 && strict) break;
			// an unmatched marker gets an inline error message
			if (close < 0) {
				// For an open marker without a close, the error text is inserted just after the
				// open marker.
				int split = open + strings[8].length();
				String one = template.substring(0, split);
				String two = Messages
						.translate(strings[9]);
				String thr = Messages.format(strings[2], strings[4],
						strings[8]);
				String fou = template.substring(split);
				template = one + strings[3] + two + strings[14] + thr
						+ strings[1] + fou;
				if (strict) break;
			}
			// A close marker with no open before it gets the error text just after the close
			// marker.
			if (open < 0 || close < open) {
				int split = close + strings[4].length();
				String fiv = template.substring(0, split);
				String six = Messages
						.translate(strings[15]);
				String sev = Messages.format(strings[11], strings[4],
						strings[8]);
				String eig = template.substring(split);
				template = fiv + strings[13] + six + strings[10] + sev
						+ strings[12] + eig;
				if (strict) break;
			}
			// swallow the whole line when the markers stand alone on it
			int lineStart = template.lastIndexOf("\n", open);
			int lineEnd = template.indexOf("\n", close + strings[4].length());
			if (lineEnd != -1) {
				lineEnd += 1;
			}
			if (lineStart == -1
					|| !TextUtils.isBlankBetween(template, lineStart, open)) {
				lineStart = open;
			}
			if (lineEnd == -1
					|| !TextUtils.isBlankBetween(template,
							close + strings[4].length(), lineEnd)) {
				lineEnd = close + strings[4].length();
			}
			// The expression is the text between the end of the open marker and the start of the
			// close marker.
			String name = template.substring(open + strings[8].length(), close);
			String drop = formatValue(view.getFiltered(), name, fallback);
			template = template.substring(0, lineStart) + drop
					+ template.substring(lineEnd);
			// The search resumes right after the inserted value, so the value itself is never
			// scanned for markers.
			from = lineStart + drop.length();
		} while (strict);
		if (view instanceof FilteredTableSource) {
			((FilteredTableSource) view).releaseUnfiltered();
		}
		return template;
	}

	static public ErrorContext parseTemplate(DataTable2 table,
			String template) throws TemplateException {
		// The template is parsed against a ProjectContext2 over the table; a TemplateException
		// here goes to the caller.
		ProjectContext2 context = new ProjectContext2(table, false);
		ErrorContext ec = new ErrorContext(template);
		ec.attach(context);
		return ec;
	}

	static public void setStrict(boolean strict) {
		TemplateEngine.strict = strict;
	}

	static public boolean isStrict() {
		return strict;
	}

	/** Whether a value is written in its first matching form only: in strict mode. */
	public static boolean isExclusive() {
		return isStrict();
	}

	public static boolean isLenient() {
		// The opposite of isStrict, read from the same shared flag.
		return !isStrict();
	}

	// The members below were joined from a second copy of this class.


	public static final String empty = "";

	/**
	 * Three link kinds from the second table; renderWithHandler rewrites links once for each.
	 */
	public static final String[] names;

	/**
	 * Set to a four-element array during class initialization; the methods only test it for null,
	 * and null makes each match loop stop after its first match.
	 */
	private static Bean[] cache;

	private static final String[] templateStrings;

	static {
		String[] decoded = new String[46];
		setCache(new Bean[4]);
		int count = 0;
		// decodes the string table, stored in two parts; chunks are separated by a length character
		String data = "";
		int dataLength = data.length();
		// The first chunk length is fixed at 45; each later length is the character that follows a
		// chunk, and the second part starts with key 54 and a length of 2.
		int chunkLength = 45;
		int pos = -1;
		int key = 116;
		boolean secondPart = false;
		if (dataLength != 0) while (true) {
			char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 105;
						break;
					case 1:
						mask = 69;
						break;
					case 2:
						mask = 18;
						break;
					case 3:
						mask = 51;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 56;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else if (secondPart) {
				break;
			} else {
				data = "";
				dataLength = data.length();
				chunkLength = 2;
				pos = -1;
				key = 54;
				secondPart = true;
			}
		}
		templateStrings = decoded;
		names = new String[] {
			decoded[44],
			decoded[33],
			decoded[16],
		};
	}

	public static String currentBuild() {
		return BuildInfo.getVersion();
	}

	public static String[] renderWithContext(String file, String page, String anchor, Map<String, String> knownKeys) {
		// Link names are resolved by their last segment.
		return renderWithHandler(file, page, anchor, knownKeys, new LastSegmentResolver());
	}

	/**
	 * Makes two regex passes over the code, one rewriting link tags through entry 23 and one
	 * rewriting tags whose type ends with entry 9. It then runs renderWithHandler with an empty
	 * page, anchor entry 7 and underscore-built keys, and finally applies two literal
	 * replacements.
	 */
	public static String renderTemplate(String code, Map<String, String> knownKeys) {
		Bean[] elements = getCache();
		// compile case insensitive, multiline and dot all
		Pattern ptn = Pattern.compile(templateStrings[38], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
		Matcher m = ptn.matcher(code);
		StringBuffer result = new StringBuffer(2048);
		while (m.find()) {
			String tag = m.group();
			LinkMatch link = BlockFactory.findLinkMatch(templateStrings[23], tag);
			replaced: {
				if (link != null && link.label != null) {
					String value = link.label.trim();
					if (!value.endsWith("")) {
						value = value + "";
					}
					// Entry 39 is appended only when the trimmed label lacks entry 3.
					if (!value.contains(templateStrings[3])) {
						value = value + templateStrings[39];
					}
					MatcherUtils.appendEscaped(m, result, link.format(value + templateStrings[29], ""));
					if (elements != null) {
						break replaced;
					}
				}
				// Tags without a usable label keep everything after their first six characters,
				// prefixed with entry 26.
				String rest = tag.substring(6);
				MatcherUtils.appendEscaped(m, result, templateStrings[26] + rest);
			}
			if (elements == null) {
				break;
			}
		}
		m.appendTail(result);
		String text = result.toString();

		// compile case insensitive, multiline and dot all
		Matcher imageMatcher = Pattern.compile(templateStrings[13], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL)
				.matcher(text);
		StringBuffer imageResult = new StringBuffer(2048);
		while (imageMatcher.find()) {
			String tag = imageMatcher.group();
			LinkMatch typeMatch = BlockFactory.findLinkMatch(templateStrings[27], tag);
			LinkMatch valueMatch = BlockFactory.findLinkMatch(templateStrings[45], tag);
			replaced: {
				if (typeMatch != null && typeMatch.label.endsWith(templateStrings[9])) {
					if (valueMatch != null && valueMatch.label != null) {
						String value = valueMatch.label.trim();
						if (!value.endsWith("")) {
							value = value + "";
						}
						if (!value.contains(templateStrings[1])) {
							value = value + templateStrings[12];
						}
						MatcherUtils.appendEscaped(imageMatcher, imageResult, valueMatch.format(value + templateStrings[43], ""));
						if (elements != null) {
							break replaced;
						}
					}
					// Tags whose type matches but have no usable value keep everything after their
					// first three characters, prefixed with entry 5.
					String rest = tag.substring(3);
					MatcherUtils.appendEscaped(imageMatcher, imageResult, templateStrings[5] + rest);
				}
			}
			if (elements == null) {
				break;
			}
		}
		imageMatcher.appendTail(imageResult);
		String html = imageResult.toString();

		return renderWithHandler(html, "", templateStrings[7], knownKeys, new UnderscoreKeyBuilder())[0]
				.replace(templateStrings[35], templateStrings[0])
				.replace(templateStrings[2], templateStrings[17]);
	}
	
	public static String injectVersion(String code) {
		// compile multiline
		Pattern ptn = Pattern.compile(templateStrings[6], Pattern.MULTILINE);
		Matcher m = ptn.matcher(code);
		if (m.find()) {
			StringBuilder result = new StringBuilder(1024);
			result.append(code.substring(0, m.start()));
			result.append(templateStrings[30]);
			result.append(BuildInfo.getVersion());
			result.append(templateStrings[40]);
			result.append(code.substring(m.end()));
			code = result.toString();
		}
		return stripTrailingChar(code);
	}

	public static String[] renderWithHandler(String file, String page, String anchor, Map<String, String> map,
			LinkNameResolver handler) {
		
		String pageName = "";
		Bean[] elements = getCache();

		// compile case insensitive, multiline and dot all
		Pattern ptn = Pattern.compile(templateStrings[10], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
		Matcher m = ptn.matcher(file);
		StringBuffer result = new StringBuffer(1024);
		// Only the first match is used: its group 1 becomes the page name, returned as the second
		// element, and the match is replaced by one space; with no match the page name stays
		// empty.
		if (m.find()) {
			pageName = m.group(1);
			m.appendReplacement(result, " ");
		}
		m.appendTail(result);

		// The text is normalized and wrapped first, so link rewriting sees the narrowed text.
		String text = wrapMatches(normalizeSource(result.toString()), page, anchor);

		for (String k : names) {
			text = ResourceLinkProcessor.rewriteLinksWithMap(text, k, map, anchor, handler);
			if (elements == null) {
				break;
			}
		}

		return new String[] {
			text,
			pageName,
		};
	}

	/**
	 * Normalizes source code so regex can process it more reliably.
	 */
	private static String normalizeSource(String contents) {
		// Three literal replacements come before the narrowing match and four come after it, so
		// the later ones apply only to the kept text.
		String text = contents.replace(templateStrings[20], templateStrings[31])
				.replace(templateStrings[37], templateStrings[14])
				.replace(templateStrings[28], templateStrings[32]);
		// compile case insensitive, multiline and dot all
		Matcher m = Pattern.compile(templateStrings[21], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL).matcher(text);
		// On a match, everything outside the first match of entry 21 is dropped.
		if (m.find()) {
			text = m.group();
		}
		return text.replace(templateStrings[15], templateStrings[34])
				.replace(templateStrings[36], templateStrings[25])
				.replace(templateStrings[18], templateStrings[4])
				.replace(templateStrings[24], templateStrings[25]);
	}

	private static String wrapMatches(String html, String page, String anchor) {
		Bean[] elements = getCache();
		// A null page returns the input unchanged.
		if (page != null) {
			// compile case insensitive, multiline and dot all
			Pattern ptn = Pattern.compile(templateStrings[22], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
			Matcher matcher = ptn.matcher(html);
			StringBuffer result = new StringBuffer(2048);
			while (matcher.find()) {
				String label = BlockFactory.findLinkMatch(templateStrings[42], matcher.group()).label;
				MatcherUtils.appendEscaped(matcher, result,
						templateStrings[8] + anchor + page + templateStrings[41] + label + templateStrings[11]);
				if (elements == null) {
					break;
				}
			}
			matcher.appendTail(result);
			html = result.toString();
			return html;
		}
		return html;
	}

	public static String stripTrailingChar(String source) {
		StringBuffer result = new StringBuffer(1024);
		Pattern ptn = Pattern.compile(templateStrings[19]);
		Bean[] elements = getCache();
		
		Matcher matcher = ptn.matcher(source);
		while (matcher.find()) {
			String line = matcher.group().trim();
			// Each match is trimmed and loses its last character: a match of "  xyz " becomes
			// "xy".
			matcher.appendReplacement(result, line.substring(0, line.length() - 1) + "");
			if (elements == null) {
				break;
			}
		}
		matcher.appendTail(result);
		return result.toString();
	}

	public static void setCache(Bean[] cache2) {
		cache = cache2;
	}

	public static Bean[] getCache() {
		return cache;
	}
}
