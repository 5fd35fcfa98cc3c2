package com.quarelia;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * The title of a window made from the title template of its table (DataTable2.TemplateSpec): the template's
 * argument {0} takes the title, and its value markers are expanded against the view where one is given
 * ({@link TemplateEngine#expandTemplate}). Without a template the title is used as it is.
 */
public class TemplateFormat {

	public static String format(String template, Selectable2 view, String title, ErrorDisplayMode fallback, String path) {
		if (template == null || template.length() == 0) return title;
		String text;
		try {
			text = new MessageFormat(template, Locale.getDefault()).format(new Object[] { title });
		} catch (IllegalArgumentException e) {
			text = template;
		}
		return view == null ? text : TemplateEngine.expandTemplate(view, text, fallback, path);
	}
}
