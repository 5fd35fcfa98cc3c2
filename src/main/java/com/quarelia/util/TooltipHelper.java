package com.quarelia.util;

/**
 * Tooltips of the items of a tree (dm/_legacy ObjectTreeCellRenderer): the item's title with the description of its
 * kind under it. Not com.quarelia.TooltipHelper, the tooltip of table rows.
 */
public final class TooltipHelper {

	private TooltipHelper() {
	}

	/** The title, and under it the kind's description (HTML, both escaped). */
	public static String computeTooltip(final String title, final String kind) {
		return "<html>" + TextUtil.escapeHtml(title) + "<br>" + TextUtil.escapeHtml(kind) + "</html>";
	}
}
