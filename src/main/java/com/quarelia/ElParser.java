package com.quarelia;

import java.util.regex.Pattern;

/**
 * The parser of the expressions that text embeds: they are found by the templates' pattern
 * ({@link TemplateEngine#pattern}) and parsed against a table as the templates parse theirs
 * ({@link TemplateEngine#parseTemplate}).
 */
public final class ElParser {

	/** The pattern of an expression embedded in text. */
	public static final Pattern pattern = TemplateEngine.pattern;

	private ElParser() {
	}

	/** The expression parsed against the fields and functions of the table; its tree is {@link ErrorContext#getTree()}. */
	public static ErrorContext parse(DataTable2 table, String expression) throws FormulaException {
		final ErrorContext parsed = new ErrorContext(expression);
		parsed.attach(new ProjectContext2(table, false));
		return parsed;
	}
}
