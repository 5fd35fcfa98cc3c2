package com.quarelia.standardviews.common.azalea;

/**
 * What a bar view reads from the measure of an item ({@link AbstractBreakdownView#getMeasure}) to draw its
 * lines and markers.
 */
public final class BarHelper {

	private BarHelper() {
	}

	/** Whether the item's markers are drawn solid: its measure shows fills. */
	public static boolean isFilled(AbstractBreakdownView view, Attribute2 attribute) {
		return view.getMeasure(attribute).showFills;
	}

	/** Whether the item heads a line: its measure shows lines. */
	public static boolean isLineHead(AbstractBreakdownView view, Attribute2 attribute) {
		return view.getMeasure(attribute).showLines;
	}

	/** The line thickness of the item's measure. */
	public static Float valueOf(AbstractBreakdownView view, Attribute2 attribute) {
		return view.getMeasure(attribute).getLineThickness();
	}

	/** The line opacity of the item's measure (its line transparency setting). */
	public static Float minOf(AbstractBreakdownView view, Attribute2 attribute) {
		return view.getMeasure(attribute).getLineTransparency();
	}
}
