/*
 * Shows ZoneInfo entries in a searchable list that is at least as wide as its owner, using each
 * entry's own search terms.
 */
package com.quarelia;

import java.awt.Dimension;
import java.util.Set;

import com.quarelia.util.ZoneInfo;

class ZoneInfoListView
		extends
			SearchableListView<ZoneInfo> {

	@Override
	public Dimension getPreferredSize() {
		final Dimension preferredSize = super.getPreferredSize();
		// The width is at least 200 scaled units and at least the owner's width.
		preferredSize.width = Math.max(preferredSize.width, UiScale.scaleDimension(200));
		preferredSize.width = Math.max(preferredSize.width, owner.getWidth());
		return preferredSize;
	}

	ZoneInfoListView(ImageSheetWriter owner, Callback4 gui) {
		super(gui);
		this.owner = owner;
	}

	final ImageSheetWriter owner;

	@Override
	protected void collectSearchTerms(Object value, Set searchTerms) {
		final boolean testMode = FormattedValueField.isTestMode();
		if (value instanceof ZoneInfo) {
			((ZoneInfo) value).addSearchTerms(searchTerms);
			// In test mode the superclass terms are added as well.
			if (!testMode) {
				return;
			}
		}
		super.collectSearchTerms(value, searchTerms);
	}
}
