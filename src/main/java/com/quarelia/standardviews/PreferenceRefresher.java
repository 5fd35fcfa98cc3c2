/*
 * A panel that lays out the owning chart canvas's delegating view as a component and its guideline
 * zone button as the trailing component, after the superclass layout has run.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.AlignedComponentPanel;

@SuppressWarnings("serial")
class PreferenceRefresher extends AlignedComponentPanel {

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		addComponent(owner.delegatingView);
		addTrailingComponent(owner.guidelineZoneButton);
	}

	PreferenceRefresher(final ChartCanvas owner) {
		this.owner = owner;
	}

	final ChartCanvas owner;

}
