package com.quarelia;

import com.quarelia.bean.Bean;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ApiUsage("java.lang.StringBuffer(int)")
public class TemplateEngine {

	public static final String empty = "";

	public static final String[] names;

	private static Bean[] cache;

	private static final String[] strings;

	static {
		String[] decoded = new String[46];
		setCache(new Bean[4]);
		int count = 0;
		// decodes the string table, stored in two parts; chunks are separated by a length character
		String data = "";
		int dataLength = data.length();
		int chunkLength = 45;
		int pos = -1;
		int key = 116;
		boolean secondPart = false;
		while (true) {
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
		strings = decoded;
		names = new String[] {
			decoded[44],
			decoded[33],
			decoded[16],
		};
	}

	public static String currentBuild() {
		return BuildInfo.currentBuild();
	}

	public static String[] renderWithContext(String file, String page, String anchor, Map<String, String> knownKeys) {
		return renderWithHandler(file, page, anchor, knownKeys, new DefaultLinkNameResolver());
	}

	public static String renderTemplate(String code, Map<String, String> knownKeys) {
		Bean[] elements = getCache();
		// compile case insensitive, multiline and dot all
		Pattern ptn = Pattern.compile(strings[38], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
		Matcher m = ptn.matcher(code);
		StringBuffer result = new StringBuffer(2048);
		while (m.find()) {
			String tag = m.group();
			LinkMatch link = HtmlEditorUtils.findLinkMatch(strings[23], tag);
			replaced: {
				if (link != null && link.label != null) {
					String value = link.label.trim();
					if (!value.endsWith("")) {
						value = value + "";
					}
					if (!value.contains(strings[3])) {
						value = value + strings[39];
					}
					TextFormatter2.appendEscaped(m, result, link.format(value + strings[29], ""));
					if (elements != null) {
						break replaced;
					}
				}
				String rest = tag.substring(6);
				TextFormatter2.appendEscaped(m, result, strings[26] + rest);
			}
			if (elements == null) {
				break;
			}
		}
		m.appendTail(result);
		String text = result.toString();

		// compile case insensitive, multiline and dot all
		Matcher imageMatcher = Pattern.compile(strings[13], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL)
				.matcher(text);
		StringBuffer imageResult = new StringBuffer(2048);
		while (imageMatcher.find()) {
			String tag = imageMatcher.group();
			LinkMatch typeMatch = HtmlEditorUtils.findLinkMatch(strings[27], tag);
			LinkMatch valueMatch = HtmlEditorUtils.findLinkMatch(strings[45], tag);
			replaced: {
				if (typeMatch != null && typeMatch.label.endsWith(strings[9])) {
					if (valueMatch != null && valueMatch.label != null) {
						String value = valueMatch.label.trim();
						if (!value.endsWith("")) {
							value = value + "";
						}
						if (!value.contains(strings[1])) {
							value = value + strings[12];
						}
						TextFormatter2.appendEscaped(imageMatcher, imageResult, valueMatch.format(value + strings[43], ""));
						if (elements != null) {
							break replaced;
						}
					}
					String rest = tag.substring(3);
					TextFormatter2.appendEscaped(imageMatcher, imageResult, strings[5] + rest);
				}
			}
			if (elements == null) {
				break;
			}
		}
		imageMatcher.appendTail(imageResult);
		String html = imageResult.toString();

		return renderWithHandler(html, "", strings[7], knownKeys, new UnderscoreKeyBuilder())[0]
				.replace(strings[35], strings[0])
				.replace(strings[2], strings[17]);
	}
	
	public static String injectVersion(String code) {
		// compile multiline
		Pattern ptn = Pattern.compile(strings[6], Pattern.MULTILINE);
		Matcher m = ptn.matcher(code);
		if (m.find()) {
			StringBuilder result = new StringBuilder(1024);
			result.append(code.substring(0, m.start()));
			result.append(strings[30]);
			result.append(BuildInfo.currentBuild());
			result.append(strings[40]);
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
		Pattern ptn = Pattern.compile(strings[10], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
		Matcher m = ptn.matcher(file);
		StringBuffer result = new StringBuffer(1024);
		if (m.find()) {
			pageName = m.group(1);
			m.appendReplacement(result, " ");
		}
		m.appendTail(result);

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
		String text = contents.replace(strings[20], strings[31])
				.replace(strings[37], strings[14])
				.replace(strings[28], strings[32]);
		// compile case insensitive, multiline and dot all
		Matcher m = Pattern.compile(strings[21], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL).matcher(text);
		if (m.find()) {
			text = m.group();
		}
		return text.replace(strings[15], strings[34])
				.replace(strings[36], strings[25])
				.replace(strings[18], strings[4])
				.replace(strings[24], strings[25]);
	}

	private static String wrapMatches(String html, String page, String anchor) {
		Bean[] elements = getCache();
		if (page != null) {
			// compile case insensitive, multiline and dot all
			Pattern ptn = Pattern.compile(strings[22], Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
			Matcher matcher = ptn.matcher(html);
			StringBuffer result = new StringBuffer(2048);
			while (matcher.find()) {
				String label = HtmlEditorUtils.findLinkMatch(strings[42], matcher.group()).label;
				TextFormatter2.appendEscaped(matcher, result,
						strings[8] + anchor + page + strings[41] + label + strings[11]);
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
		Pattern ptn = Pattern.compile(strings[19]);
		Bean[] elements = getCache();
		
		Matcher matcher = ptn.matcher(source);
		while (matcher.find()) {
			String line = matcher.group().trim();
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
