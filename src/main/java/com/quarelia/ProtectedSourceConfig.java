package com.quarelia;

public class ProtectedSourceConfig {

	/**
	 * The template with the parts that a protected source provides expanded, before TemplateEngine reads its value
	 * markers. No protected source is configured in this program, so the template is handed on as it is.
	 */
	public static String expand(Selectable2 view, String template, ErrorDisplayMode fallback, String path) {
		return template;
	}

	/**
	 * The value that a protected source gives for a name in the context. No protected source is configured in this
	 * program, so no name resolves: null.
	 */
	public static String resolve(ExpressionContext context, String name) {
		return null;
	}
}
