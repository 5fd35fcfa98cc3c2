package com.quarelia;

/** Expands the field templates of a text over a table (an email's dynamic content, EmailSender). */
public final class TemplateParser {

	private TemplateParser() {
	}

	/** The template with its fields filled in from the table's rows ({@link TemplateEngine#expandTemplate}), its errors handled as the mode says. */
	public static String expandTemplate(DataTable2 table, String template, FailureMode mode, String path) {
		return TemplateEngine.expandTemplate(new FilteredTableSource(table), template, mode.displayMode, path);
	}
}
