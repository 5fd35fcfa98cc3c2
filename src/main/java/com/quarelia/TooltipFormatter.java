package com.quarelia;

import com.quarelia.util.HtmlText;
import com.quarelia.util.TextUtils;

/**
 * Makes the tooltip of a chart element from the description of the rows that it stands for (AbstractViewDragTool):
 * the description as HTML, so that its line ends show as lines.
 */
public final class TooltipFormatter {

	private TooltipFormatter() {
	}

	/** The tooltip for the description of rows of the table; null (no tooltip) where there is no description. */
	public static String format(final DataTable2 table, final String description) {
		if (TextUtils.isEmpty(description)) {
			return null;
		}
		return HtmlText.toHtml(description);
	}
}
