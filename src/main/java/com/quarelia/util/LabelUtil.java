package com.quarelia.util;

import java.util.Set;

/** The column labels of a database query's result (AbstractPagedQuery): cleaned, and made unique among the others. */
public final class LabelUtil {

	private LabelUtil() {
	}

	/** The label without the table (or alias) qualifier that some drivers put before the column name, trimmed. */
	public static String cleanLabel(String label) {
		if (label == null) return null;
		final int dot = label.lastIndexOf('.');
		return (dot >= 0 && dot < label.length() - 1 ? label.substring(dot + 1) : label).trim();
	}

	/** The label, or a form of it that the labels already used don't hold (as StringUtils2.makeUnique). */
	public static String makeUnique(String label, Set<String> used) {
		return StringUtils2.makeUnique(label, used);
	}
}
