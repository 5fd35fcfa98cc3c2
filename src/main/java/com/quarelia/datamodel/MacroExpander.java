package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expands the references to a document's values in the text options of a block ({@link ReportTask5}): each
 * {@code ${name}} in a text field of the options is replaced by the value of the document's item of that name (its
 * values joined by commas); a name that the document doesn't hold is left as it is, as
 * {@link com.quarelia.util.LocalizedStrings} leaves a name the machine doesn't know.
 */
final class MacroExpander {

	private MacroExpander() {
	}

	static void expand(ReflectiveBean options, List<? extends AbstractNamedPair> variables) {
		final Map<String, String> values = new HashMap<>();
		for (AbstractNamedPair variable : variables) {
			if (variable instanceof ValueItem && ((ValueItem) variable).values != null) {
				final StringBuilder text = new StringBuilder();
				for (Object value : ((ValueItem) variable).values) {
					if (text.length() > 0) text.append(',');
					text.append(value);
				}
				values.put(variable.getRawName(), text.toString());
			}
		}
		for (Field field : options.getFields()) {
			if (field.getType() == String.class) {
				final String text = (String) options.getFieldValue(field);
				final String expanded = expandText(text, values);
				if (expanded != text) {
					options.setFieldValue(field, expanded);
				}
			}
		}
	}

	private static String expandText(String text, Map<String, String> values) {
		if (text == null || text.indexOf("${") < 0) {
			return text;
		}
		final StringBuilder result = new StringBuilder(text.length());
		int position = 0;
		while (position < text.length()) {
			final int start = text.indexOf("${", position);
			final int end = start < 0 ? -1 : text.indexOf('}', start + 2);
			if (end < 0) {
				result.append(text, position, text.length());
				break;
			}
			final String value = values.get(text.substring(start + 2, end));
			result.append(text, position, start);
			result.append(value != null ? value : text.substring(start, end + 1));
			position = end + 1;
		}
		return result.toString();
	}
}
