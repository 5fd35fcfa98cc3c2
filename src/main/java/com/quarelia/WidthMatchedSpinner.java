/*
 * Spinner whose preferred width grows to at least the width source's preferred width, while its
 * height stays its own. With a 90-wide button and a 70-wide spinner, the width becomes 90.
 */
package com.quarelia;

import java.awt.Dimension;

import javax.swing.SpinnerModel;

@SuppressWarnings("serial")
class WidthMatchedSpinner extends SpinnerField
{
	final StyledButton widthSource;
	final DatePicker owner;

	WidthMatchedSpinner(final DatePicker owner, final SpinnerModel model, final StyledButton widthSource) {
		super(model);
		this.owner = owner;
		this.widthSource = widthSource;
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension preferredSize = super.getPreferredSize();
		preferredSize.width = Math.max(this.widthSource.getPreferredSize().width, preferredSize.width);
		return preferredSize;
	}
}
