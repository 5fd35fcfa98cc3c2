/*
 * A coloured range item with fixed defaults and no state of its own; each constructor, assignFrom
 * and copyBean passes the work to the parent.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;

import java.awt.Color;

@TypeInfo("overlayFillOptions")
public class OverlayFillOptions extends ColouredRangeItem {

	public OverlayFillOptions() {
		// The defaults are: visible, fixed axis sizing, no colour, no text, no start or end value,
		// not shown in the legend, and a stroke width of 1.
		this(true, AxisSizing.FIXED, null, null , null, null, false, 1f);
	}

	private OverlayFillOptions(boolean visible, AxisSizing axisSizing, Color color, String text, String startValue,
			String endValue, boolean showInLegend, float strokeWidth) {
		super(visible, axisSizing, color, text, startValue, endValue, showInLegend, strokeWidth);
	}

	public OverlayFillOptions(OverlayFillOptions copyFrom, CopyMarker marker) {
		// Nothing is copied beyond the parent's fields.
		super(copyFrom, null);
	}

	@BeanGenerated
	protected void assignFrom(OverlayFillOptions copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		return new OverlayFillOptions(this, null);
	}
}
