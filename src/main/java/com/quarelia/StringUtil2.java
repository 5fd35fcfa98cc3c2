package com.quarelia;

import java.awt.Font;
import java.util.concurrent.atomic.AtomicLong;

import com.quarelia.pub.AppContext2;

/**
 * Static helpers for the text that the parsers and editors take apart: defaults for missing text,
 * trimming, literal replacement, joining parts and generated ids; an instance is the parsing context of a
 * text area (its table and completion factory) that the expression resolvers share.
 */
public final class StringUtil2 {

	private static final AtomicLong nextId = new AtomicLong();

	/** The table that a text's expressions are parsed against (ExpressionResolver); null where there is none. */
	public final DataTable2 dataTable;

	/** Makes the completion results of the text that an editor gives back (ExpressionEditorPanel). */
	public final CompletionResultFactory factory = new CompletionResultFactory();

	/** The helper of a table's text area (ScaledTextArea.createLayoutHelper()). */
	public StringUtil2(final DataTable2 dataTable) {
		this.dataTable = dataTable;
	}

	/**
	 * The helper of a document view (DocumentViewPanel.createLayoutHelper()): its expressions are parsed against the
	 * given table, or where it has none against the table of the window that shows it.
	 */
	public StringUtil2(final DataTable2 dataTable, final AppContext2 host) {
		this.dataTable = dataTable != null ? dataTable : host == null ? null : host.getDataTable();
	}

	/**
	 * Returns the text, or the default where the text is null or empty.
	 */
	public static String orDefault(final String text, final String defaultValue) {
		return text == null || text.isEmpty() ? defaultValue : text;
	}

	/**
	 * Returns the text trimmed, or the default where the text is null.
	 */
	public static String normalize(final String text, final String defaultValue) {
		return text == null ? defaultValue : text.trim();
	}

	/**
	 * Returns the text with its line ends made single new lines; null stays null.
	 */
	public static String normalize(final String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}

	/**
	 * Replaces every occurrence of the literal target; an empty target leaves the text as it is.
	 */
	public static String replaceAll(final String text, final String target, final String replacement) {
		if (text == null || target == null || target.isEmpty()) {
			return text;
		}
		return text.replace(target, replacement == null ? "" : replacement);
	}

	/**
	 * Replaces every occurrence of the literal target, as {@link #replaceAll}; empty text gives the replacement as its
	 * default (ParsedRequest's url).
	 */
	public static String replaceOrDefault(final String text, final String target, final String replacement) {
		if (text == null || text.isEmpty()) {
			return replacement;
		}
		return replaceAll(text, target, replacement);
	}

	/**
	 * The empty value: the text of a completion that has no source (TextEditHelper.insertCompletion).
	 */
	public static String emptyValue() {
		return "";
	}

	/**
	 * The name of the field whose format a template's value takes (TemplateEngine.formatValue): the one field that the
	 * template's expression refers to; null where it refers to none or to several, as the value then is no one field's.
	 */
	public static String resolveTypeName(final DataTable2 context, final TreeNode2 node, final Class<?> valueClass) {
		if (node == null || valueClass == null) {
			return null;
		}
		final String[] names = node.listNames();
		return names.length == 1 ? names[0] : null;
	}

	/**
	 * Joins the parts with the separator; null parts are left out, and no parts give empty text.
	 */
	public static String joinMessage(final String[] parts, final String separator) {
		if (parts == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		for (final String part : parts) {
			if (part == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * Returns an id that no earlier call of this run has returned.
	 */
	public static String generateId() {
		return Long.toString(System.currentTimeMillis(), 36) + "-" + nextId.incrementAndGet();
	}

	/**
	 * The key of the plain descriptor of an expression that no resolver took (ExpressionResolver): a new id, as
	 * {@link #generateId()} gives one, under which the expression is registered.
	 */
	public static String defaultType() {
		return generateId();
	}

	/**
	 * The value of the bound expression tree as text, written in the table's locale as its kind calls for: dates in
	 * the table's date and time format, whole numbers and other numbers in its number formats, other values as they
	 * are; null where the value is null or can't be computed.
	 */
	public static String format(final DataTable2 table, final TreeNode2 expression, final ValueType2 type) {
		final Object value;
		try {
			value = expression.evaluate(expression.context);
		} catch (final EvalException e) {
			return null;
		}
		if (value == null) {
			return null;
		}
		final com.quarelia.util.FormatSettings settings = table.getLocaleSettings();
		if (type == ValueType2.DATE && value instanceof java.util.Date) {
			return com.quarelia.util.DateFormatCache.forKey(settings).getDateTimeFormat().format(value);
		}
		if (type == ValueType2.LONG && value instanceof Number) {
			return java.text.NumberFormat.getIntegerInstance(settings.locale).format(value);
		}
		if ((type == ValueType2.DOUBLE || type == ValueType2.NUMBER_REQUIREMENT) && value instanceof Number) {
			return java.text.NumberFormat.getNumberInstance(settings.locale).format(value);
		}
		return String.valueOf(value);
	}

	/**
	 * The key of a descriptor that this context parses (ExpressionParser2), under which the text's resolver registers it:
	 * a new id, as {@link #generateId()} gives one.
	 */
	public String getProperties() {
		return generateId();
	}

	/**
	 * Returns the range expression of a bound in interval form: '[' or '(' before it as the minimum is included or not,
	 * ']' or ')' after it as the maximum is; an empty string where no bound is given.
	 */
	public static String formatRange(final String bound, final boolean includeMin, final boolean includeMax) {
		if (bound == null || bound.trim().length() == 0) {
			return "";
		}
		return (includeMin ? "[" : "(") + bound.trim() + (includeMax ? "]" : ")");
	}

	/**
	 * Returns the text enclosed in the quote mark, or null where the text is null.
	 */
	public static String quote(final String text, final String mark) {
		if (text == null) {
			return null;
		}
		return mark + text + mark;
	}

	/**
	 * Returns the text without the given opening and closing marks where it is enclosed in them, else the text as it is.
	 */
	public static String stripExpansion(final String text, final String open, final String close) {
		if (text == null || text.length() < open.length() + close.length()) {
			return text;
		}
		if (text.startsWith(open) && text.endsWith(close)) {
			return text.substring(open.length(), text.length() - close.length());
		}
		return text;
	}

	/**
	 * Returns the text without one pair of enclosing double or single quotes, or the default where the text is null.
	 */
	public static String stripQuotes(final String text, final String defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		if (text.length() >= 2) {
			final char first = text.charAt(0);
			if ((first == '"' || first == '\'') && text.charAt(text.length() - 1) == first) {
				return text.substring(1, text.length() - 1);
			}
		}
		return text;
	}

	/**
	 * Tells whether the text starts like a number: an optional sign, then a digit or a decimal point.
	 */
	public static boolean mightBeNumber(final String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		int i = text.charAt(0) == '-' || text.charAt(0) == '+' ? 1 : 0;
		if (i < text.length() && text.charAt(i) == '.') {
			i++;
		}
		return i < text.length() && Character.isDigit(text.charAt(i));
	}

	/**
	 * Tells whether the text is a whole number.
	 */
	public static boolean isInteger(final String text) {
		if (text == null) {
			return false;
		}
		try {
			Long.parseLong(text.trim());
			return true;
		} catch (final NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The inputs of a document view that formatted text holds: each tag that carries an input's id, as the view's
	 * inputs write themselves out (HtmlInput.addAttributes), read back as an input of the view's window host.
	 */
	public static java.util.List<HtmlInput> parseInputs(final String html, final DocumentViewPanel view) {
		final java.util.List<HtmlInput> inputs = new java.util.ArrayList<HtmlInput>();
		if (html == null) {
			return inputs;
		}
		final javax.swing.text.html.HTMLEditorKit.ParserCallback callback = new javax.swing.text.html.HTMLEditorKit.ParserCallback() {
			@Override
			public void handleStartTag(final javax.swing.text.html.HTML.Tag tag, final javax.swing.text.MutableAttributeSet attributes, final int pos) {
				handleSimpleTag(tag, attributes, pos);
			}

			@Override
			public void handleSimpleTag(final javax.swing.text.html.HTML.Tag tag, final javax.swing.text.MutableAttributeSet attributes, final int pos) {
				final Object id = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.ID);
				if (id == null) {
					return;
				}
				final int number;
				try {
					number = Integer.parseInt(id.toString().trim());
				} catch (final NumberFormatException e) {
					return;
				}
				final Object name = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.NAME);
				final Object type = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.TYPE);
				final HtmlInput input = new HtmlInput(name == null ? "" : name.toString(), view == null ? null : view.getWindowHost());
				input.setId(number);
				input.setName(name == null ? HtmlInput.EMPTY : name.toString());
				if (type != null) {
					input.setType(type.toString());
				}
				inputs.add(input);
			}
		};
		try {
			new javax.swing.text.html.parser.ParserDelegator().parse(new java.io.StringReader(html), callback, true);
		} catch (final java.io.IOException e) {
			// a string reader does not fail
		}
		return inputs;
	}
}
