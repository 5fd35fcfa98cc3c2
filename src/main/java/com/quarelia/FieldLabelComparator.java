package com.quarelia;

import java.util.Comparator;

/**
 * Orders the fields of a {@link CategoryCheckBoxGroup} (a {@link CheckableIndexList}, a {@link MultiFieldSelector})
 * alphabetically by their labels, ignoring case.
 */
class FieldLabelComparator implements Comparator<Integer> {

	final CategoryCheckBoxGroup list;

	FieldLabelComparator(CategoryCheckBoxGroup list) {
		this.list = list;
	}

	@Override
	public int compare(Integer a, Integer b) {
		final String textA = list.getText(a);
		final String textB = list.getText(b);
		if (textA == null) return textB == null ? 0 : -1;
		if (textB == null) return 1;
		return String.CASE_INSENSITIVE_ORDER.compare(textA, textB);
	}
}
