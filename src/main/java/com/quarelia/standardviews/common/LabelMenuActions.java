package com.quarelia.standardviews.common;

import javax.swing.JMenuItem;

/**
 * The label entries of a chart's popup menu ({@link ChartModel#labelActions}); each item runs the
 * chart's label action of the same name.
 */
public class LabelMenuActions {

	private final JMenuItem formatItem;
	private final JMenuItem modeItem;
	private final JMenuItem fontItem;
	private final JMenuItem colorItem;
	private final JMenuItem outlineItem;

	public LabelMenuActions(JMenuItem formatItem, JMenuItem modeItem, JMenuItem fontItem, JMenuItem colorItem,
			JMenuItem outlineItem) {
		this.formatItem = formatItem;
		this.modeItem = modeItem;
		this.fontItem = fontItem;
		this.colorItem = colorItem;
		this.outlineItem = outlineItem;
	}

	public JMenuItem labelFormatItem() { return formatItem; }
	public JMenuItem labelModeItem() { return modeItem; }
	public JMenuItem labelFontItem() { return fontItem; }
	public JMenuItem labelColorItem() { return colorItem; }
	public JMenuItem labelOutlineItem() { return outlineItem; }
}
