package com.quarelia;

/** The tooltip text of a view's shape: the display names of the records that it stands for. */
public final class TooltipHelper {

	/** The most records that one tooltip names; more show as an ellipsis. */
	private static final int MAX_NAMES = 10;

	private TooltipHelper() {
	}

	/**
	 * The records at the given rows of the table by their display names ({@link ItemLabels#describe}), one
	 * per line; null where there are none.
	 */
	public static String text(DataTable2 table, int[] rows) {
		if (table == null || rows == null || rows.length == 0)
			return null;
		final StringBuilder sb = new StringBuilder("<html>");
		for (int i = 0; i < rows.length && i < MAX_NAMES; i++) {
			if (i > 0)
				sb.append("<br>");
			sb.append(escape(ItemLabels.describe(table, rows[i])));
		}
		if (rows.length > MAX_NAMES)
			sb.append("<br>\u2026");
		return sb.append("</html>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
