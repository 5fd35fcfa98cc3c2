package com.quarelia;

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

public class TemplateEngine {

	static public final Pattern pattern;
	static private final String[] strings;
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
		while (true) {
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
			String template, FallbackHandler fallback) {
		if (TextUtils.isEmpty(template)) return "";
		if (context == null) return ResourceStrings.sharedText;
		try {
			ErrorContext ec = parseTemplate(context, template);
			Object value = ec.getValue();
			if (value == null) return ResourceStrings.getCurrentText();
			if (value instanceof String) return (String) value;
			Format format = null;
			TreeNode2 node = ec.getItem();
			if (value != null) {
				String type = StringUtil2.resolveTypeName(context,
						node, value.getClass());
				if (type != null) {
					AbstractNode fref = context.findRow(type);
					if (fref != null && fref.getInput() != null) {
						format = fref.getInput().getBinding();
					} else {
						ErrorReporter2.report((Object) Messages.format(
								strings[0], type));
					}
				}
			}
			if (format != null) return format.format(value);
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
			return ObjectFormatter.format(value, context.getLocale());
		} catch (TemplateException e) {
			return fallback.handle(e, template);
		}
	}

	static public String formatValueIn(DataTable2 context, Selection s,
			String template, FallbackHandler fallback, String path) {
		return expandTemplate(new FilteredView(context, s), template, fallback,
				path);
	}

	static public String expandTemplate(Selectable2 view, String template,
			FallbackHandler fallback, String path) {
		boolean strict = isStrict();
		if (TextUtils.isEmpty(template)) return template;
		template = ProtectedSourceConfig.expand(view, template, fallback, path);
		int from = 0;
		do {
			int open = template.indexOf(strings[7], from);
			int close = template.indexOf(strings[5], from);
			if (open < 0 && close < 0 && strict) break;
			// an unmatched marker gets an inline error message
			if (close < 0) {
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
			String name = template.substring(open + strings[8].length(), close);
			String drop = formatValue(view.getContext(), name, fallback);
			template = template.substring(0, lineStart) + drop
					+ template.substring(lineEnd);
			from = lineStart + drop.length();
		} while (strict);
		if (view instanceof FilteredView) {
			((FilteredView) view).releaseUnfiltered();
		}
		return template;
	}

	static public ErrorContext parseTemplate(DataTable2 table,
			String template) throws TemplateException {
		ProjectContext2 context = new ProjectContext2(table, false);
		ErrorContext ec = new ErrorContext(template);
		ec.parse(context);
		return ec;
	}

	static public void setStrict(boolean strict) {
		TemplateEngine.strict = strict;
	}

	static public boolean isStrict() {
		return strict;
	}

	public static boolean isLenient() {
		return !isStrict();
	}
}
