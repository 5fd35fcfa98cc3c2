package com.quarelia;

import java.util.List;

public class LogHelper {

	/**
	 * Joins the parts of a log record into one line of comma separated values; a part
	 * holding a comma, a quote or a line break is quoted, and a missing part stays empty.
	 */
	public static String join(List<String> parts) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0)
				sb.append(',');
			final String part = parts.get(i);
			if (part == null)
				continue;
			if (part.indexOf(',') >= 0 || part.indexOf('"') >= 0 || part.indexOf('\n') >= 0 || part.indexOf('\r') >= 0)
				sb.append('"').append(part.replace("\"", "\"\"")).append('"');
			else
				sb.append(part);
		}
		return sb.toString();
	}
}
