/*
 * A fixed set of view options tied to a ChartView. Every getter returns a constant, except the
 * name, which comes from the registry's options view, and the theme style, which is built from the
 * owner and the default item constant.
 */
package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.ViewItem;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.common.StandardView;
import com.quarelia.standardviews.common.StandardViewRegistry;
import com.quarelia.standardviews.common.ViewOptions;

class DefaultLayoutSettings extends ViewOptions {

	@Override
	public ViewItem getThemeStyle() {
		return new ViewItem(owner, Constants.DEFAULT_ITEM);
	}

	@Override
	public float getSpacing() {
		return 1f;
	}

	@Override
	public int getMaxItems() {
		return 8;
	}

	@Override
	public int getIndexOf() {
		// The -2 here differs from the -1 that getSelectedIndex and getIndex return.
		return -2;
	}

	@Override
	public int getSelectedIndex() {
		return -1;
	}

	@Override
	public int getIndex() {
		return -1;
	}

	@Override
	public String getName() {
		return StandardViewRegistry.optionsView.getName();
	}

	@Override
	public String getTitle() {
		return Constants.MissingValue.getName();
	}

	@Override
	public boolean isForced() {
		return false;
	}

	@Override
	public float getThresholdValue() {
		return 0;
	}

	@Override
	public float getRatioValue() {
		return 0;
	}

	@Override
	public boolean isAlternate() {
		return true;
	}

	@Override
	public float getFactor() {
		return 1f;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	final ChartView owner;

	/**
	 * Both views go to ViewOptions; the chart owner is kept only for getThemeStyle.
	 */
	DefaultLayoutSettings(ChartView owner, SessionView view, StandardView view2) {
		super(view, view2);
		this.owner = owner;
	}
}
