package com.quarelia;

import java.util.List;

/**
 * Builds the label of the "all" box of a checkable option group from the items that are selected.
 */
public final class SelectionLabels {

	private static String[] flags;

	private SelectionLabels() {
	}

	public static String[] flags() {
		return flags;
	}

	public static void setFlags(String[] values) {
		flags = values;
	}

	/** Shows on the given component how many of the items, or which, are selected. */
	public static <T> void update(final TextLabelDisplay allComponent, final List<T> selected, final int count,
			final String allLabel, final CountMode countMode) {
		final int n = selected == null ? 0 : selected.size();
		final boolean all = count > 0 && n == count;
		final String text;
		if (countMode == CountMode.LIST) {
			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < n; i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(selected.get(i));
			}
			text = sb.toString();
		} else if (countMode == CountMode.COUNT_WITH_ALL && all && allLabel != null) {
			text = allLabel;
		} else {
			text = n + "/" + count;
		}
		allComponent.setBaseText(text);
		allComponent.setSelected(all);
	}
}
