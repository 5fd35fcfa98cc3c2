package com.quarelia.standardviews.common.azalea;

/**
 * The drawing style of one item of a breakdown view, read from the options of the measure that the item shows
 * (see {@link AbstractBreakdownView#getMeasure}): whether its lines, markers and fills are drawn, and the
 * transparency and thickness of its line and fill. Unset values give the measure's defaults.
 */
public final class ItemStyles {

	private ItemStyles() {
	}

	/** Whether the line of the item is drawn. */
	public static boolean isMarked(AbstractBreakdownView view, Attribute2 item) {
		return view.getMeasure(item).showLines;
	}

	/** Whether the markers of the item are drawn. */
	public static boolean isPinned(AbstractBreakdownView view, Attribute2 item) {
		return view.getMeasure(item).showMarkers;
	}

	/** Whether the area of the item is filled. */
	public static boolean isFaded(AbstractBreakdownView view, Attribute2 item) {
		return view.getMeasure(item).showFills;
	}

	/** The opacity of the item's markers: they sit on its line and take the line's opacity. */
	public static Float getTextAngle(AbstractBreakdownView view, Attribute2 item) {
		return getTextSize(view, item);
	}

	/** The opacity of the item's line. */
	public static Float getTextSize(AbstractBreakdownView view, Attribute2 item) {
		Float value = view.getMeasure(item).lineTransparency;
		return value != null ? value : AzaleaSingleMeasureOptions.DEFAULT_LINE_TRANSPARENCY;
	}

	/** The opacity of the item's fill. */
	public static Float getLabelSize(AbstractBreakdownView view, Attribute2 item) {
		Float value = view.getMeasure(item).fillTransparency;
		return value != null ? value : AzaleaSingleMeasureOptions.DEFAULT_FILL_TRANSPARENCY;
	}

	/** The thickness of the item's line. */
	public static Float getLineWidth(AbstractBreakdownView view, Attribute2 item) {
		Float value = view.getMeasure(item).lineThickness;
		return value != null ? value : AzaleaSingleMeasureOptions.DEFAULT_LINE_THICKNESS;
	}
}
